/*
 * Plays a picture book as a sequence of flipping pages, where each content page shows a decoded
 * image and plays its recorded audio. Pages are laid out as an opening cover at 0, one page per
 * unit at 1..n and a closing cover at n+1, so the adapter count is n+2 and page p reads unit p-1.
 * loadMbook fills the shared unit list asynchronously and refreshes the adapter. The flip listener
 * then sets which bars are visible, updates the counter and slider, and restarts the audio for
 * each content page. In auto mode, the player's finish callback flips one page forward, which
 * starts the next page's audio and chains playback up to the closing cover.
 */
package com.jaldemex.anxintu.activity.lookmbook;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActivity;
import com.jaldemex.anxintu.model.GTFileModel;
import com.jaldemex.anxintu.model.GTFileUnitModel;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.GTFileUtil;
import com.jaldemex.anxintu.utils.MediaPlayerUtils;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.jaldemex.anxintu.utils.Util;
import com.google.gson.Gson;
import com.helper.loadviewhelper.help.OnLoadViewListener;
import com.helper.loadviewhelper.load.LoadViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.flipview.FlipView;

public class LMPlayGraphicMbookActivity extends BaseActivity {


    @BindView(R.id.btn_goBack)
    ImageButton btn_goBack;
    @BindView(R.id.btn_play)
    ImageButton btn_play;
    @BindView(R.id.btn_repeatPlay)
    ImageButton btn_repeatPlay;
    @BindView(R.id.btn_stop)
    ImageButton btn_stop;
    @BindView(R.id.btn_switch)
    ImageButton btn_switch;
    @BindView(R.id.flip_view)
    FlipView flipView;
    @BindView(R.id.ll_sliderView)
    LinearLayout ll_sliderView;
    @BindView(R.id.slider)
    SeekBar slider;
    @BindView(R.id.tv_leftText)
    TextView tv_leftText;

    @BindView(R.id.rl_footView)
    RelativeLayout rl_footView;
    @BindView(R.id.btn_play_view)
    LinearLayout btn_play_view;
    @BindView(R.id.rl_topContrView)
    RelativeLayout rl_topContrView;
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    @BindView(R.id.rl_touch)
    RelativeLayout rl_touch;

    /**
     * Loading and error overlay over rl_loading; its retry button runs loadMbook again.
     */
    private LoadViewHelper helper;
    private FlipViewAdapter flipViewAdapter;
    /**
     * Shared player from getMediaPlayerUtils; the flip listener empties and reloads it for each
     * content page, and its finish callback drives auto flipping.
     */
    private MediaPlayerUtils mediaPlayerUtil;

    /**
     * Book passed in the intent extra "model"; it selects what loadMbook fetches and may be saved
     * to the database.
     */
    private MbookModel bookModel;
    private ImageView flipImageView ;

    /**
     * One unit per content page, filled in order by loadMbook; page p (1..n) uses index p-1, and
     * both covers reuse index 0.
     */
    private ArrayList<GTFileUnitModel> unitModels;

    /**
     * When true, the end of a page's audio flips to the next page; switchAction toggles it and
     * also passes it to the flip view as the scroll-enabled flag.
     */
    private boolean isAutoFlip ;
    private ImageView headerCoverImage, footCoverImage;
    /**
     * Whether the top controls and slider show on content pages; tapping a page image toggles it,
     * and the flip listener applies it on each flip.
     */
    private boolean isShowControlBar;


    @Override
    public int getContentViewId() {

        return R.layout.activity_playgraphicmbook;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Starts in auto mode with the controls shown; init registers the listeners that later
        // read these flags.
        isAutoFlip = true;
        isShowControlBar = true;
        init();
        // The helper stays in the loading state until loadMbook's callback switches it to content
        // or to error.
        helper = new LoadViewHelper(rl_loading);
        helper.showLoading();

        helper.setListener(new OnLoadViewListener() {
            @Override
            public void onRetryClick() {
                loadMbook();
            }
        });

        loadMbook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().addFlags(0);
        // Empties the shared player on the way out, in the same way the flip listener does before
        // each page's audio.
        mediaPlayerUtil.empty();
    }

    private void init(){
        mediaPlayerUtil = MediaPlayerUtils.getMediaPlayerUtils();
        // getExtras() returns null when the intent carries no extras, so opening this screen
        // without a "model" extra fails here.
        bookModel = (MbookModel)getIntent().getExtras().getSerializable("model");

        unitModels = new ArrayList<>();
        flipViewAdapter = new FlipViewAdapter();
        flipView.setAdapter(flipViewAdapter);
        // Swiping stays off until playAction or switchAction enables it, so the reader starts on
        // the cover.
        flipView.setmScrollEnable(false);
        flipView.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {

                if (position == 0) {
                    // back on the cover the page's audio stops, so its end flips no page
                    mediaPlayerUtil.pause();
                    btn_play_view.setVisibility(View.VISIBLE);
                    rl_topContrView.setVisibility(View.GONE);
                    rl_footView.setVisibility(View.GONE);
                    ll_sliderView.setVisibility(View.GONE);
                }
               else if (position == flipView.getPageCount() - 1)
                {
                    btn_play_view.setVisibility(View.GONE);
                    rl_topContrView.setVisibility(View.GONE);
                    ll_sliderView.setVisibility(View.GONE);
                    rl_footView.setVisibility(View.VISIBLE);
                }
                else
                {
                    btn_play_view.setVisibility(View.GONE);
                    rl_footView.setVisibility(View.GONE);

                    // The counter uses the page position as the unit number: with 5 units, page 3
                    // shows "3/5".
                    tv_leftText.setText(position + "/" + unitModels.size());
                    if (isShowControlBar) {
                        ll_sliderView.setVisibility(View.VISIBLE);
                        rl_topContrView.setVisibility(View.VISIBLE);
                    } else {
                        ll_sliderView.setVisibility(View.GONE);
                        rl_topContrView.setVisibility(View.GONE);
                    }



                    // Keeps the slider in step with the page; its range 0..n matches page
                    // positions, so the slider and the pages share one numbering.
                    slider.setProgress(position);

                    // Page p shows unit p-1 because page 0 is the cover.
                    GTFileUnitModel model = unitModels.get(position - 1);


                    int index = Util.getIndexWithObject(unitModels, model);

                    System.out.println("日志输出:当前音频" + index);

                    /**
                     *  更新音频需要先停止之前的音频
                     */
                    String base64Str = model.getRecordData();
                    // The unit's audio is stored as a Base64 string in recordData and is decoded
                    // to raw bytes before it is handed to the player.
                    byte[] recordBytes = Base64.decode(base64Str, Base64.DEFAULT);
                    mediaPlayerUtil.empty();

                    // Prepares the decoded bytes as MP3 and starts them at once; when they finish,
                    // the finishPlay callback below may flip onward.
                    mediaPlayerUtil.prePlayMp3FromBytes(LMPlayGraphicMbookActivity.this, recordBytes);
                    mediaPlayerUtil.start();
                    System.out.println("打印时长：" + mediaPlayerUtil.getDuration());


                }

            }
        });

        mediaPlayerUtil.setOnVoicePlayListener(new MediaPlayerUtils.VoicePlayListener() {
            @Override
            public void finishPlay() {


                // Stops at the closing cover: with 5 units the page count is 7, so page 5 flips to
                // 6, and page 6 flips no further.
                if (isAutoFlip) {
                    if (flipView.getCurrentPage() < flipView.getPageCount() - 1) {
                        flipView.flipBy(1);
                    }
                }
            }
        });



        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Dragging to value i flips straight to page i, so 0 reaches the opening cover and
                // n the last content page; the closing cover n+1 lies outside the slider's range.
                flipView.flipTo(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }



    // 返回
    @OnClick(R.id.btn_goBack)
    public void goBackAction()
    {

        getWindow().addFlags(0);
        finish();

    }

    // 自动切换模式还是手动切换
    @OnClick(R.id.btn_switch)
    public void switchAction()
    {
        // The toggle is ignored while the shared player has no player instance.
        if (mediaPlayerUtil.getmPlayer() != null )
        {
            isAutoFlip = !isAutoFlip;

            // Scrolling follows the mode: swipes are allowed in auto mode and blocked in manual
            // mode.
            flipView.setmScrollEnable(isAutoFlip);

            if (isAutoFlip)
            {
                ToastUtil.centerToast("自动模式");
                if (flipView.getCurrentPage() -1 < flipView.getPageCount() -1 )
                {
                    // On entering auto mode with nothing playing, one forward flip restarts the
                    // chain, because nothing else would fire finishPlay.
                    if ( ! mediaPlayerUtil.getmPlayer().isPlaying())
                    {
                        flipView.flipBy(1);
                    }

                }

            }
            else
            {
                ToastUtil.centerToast("手动模式");
            }

        }

    }

    // 开始播放
    @OnClick(R.id.btn_play)
    public void playAction()
    {
        /**
         *  1 设置为可以左右滚动
         */
        flipView.setmScrollEnable(true);
        // Flipping to page 1 fires the flip listener, which starts the first unit's audio; from
        // there auto mode chains through the rest.
        flipView.flipTo(1);

        // Keeps the screen awake once playback begins.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    // 从头播放
    @OnClick(R.id.btn_repeatPlay)
    public void repeatPlayAction()
    {
        // Returns to the opening cover, where the flip listener pauses the audio and shows the
        // play button again.
        flipView.smoothFlipTo(0);
    }

    // 停止播放
    @OnClick(R.id.btn_stop)
    public void stopAction()
    {
        getWindow().addFlags(0);
        finish();
    }


    private void loadMbook(){



        // The callback runs once the book file has been fetched; success and error each replace
        // the loading view.
        GTFileUtil.getGTFile(bookModel, new GTFileUtil.GetMbookListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void getMbook(GTFileModel model) {
                helper.showContent();
                // The list is cleared first so that a retry or a second load does not append
                // duplicate pages.
                unitModels.clear();
                for (int i = 0; i < model.unitData.size(); i++)
                {


                    HashMap<String, String> map = model.unitData.get(i);
                    Gson gson = new Gson();
                    // Each unit arrives as a string map; a Gson round trip through JSON turns it
                    // into a GTFileUnitModel by matching keys to fields.
                    String jsonStr = gson.toJson(map);
                    GTFileUnitModel unitModel = gson.fromJson(jsonStr, GTFileUnitModel.class);

                    unitModels.add(unitModel);
                }

                //初始化播放控制控件
                slider.setMax(unitModels.size());
                // The slider maximum equals the unit count so its values line up with page
                // numbers; the counter starts at "1/n" for the first content page.
                tv_leftText.setText("1/" + slider.getMax());
                // The adapter count becomes n+2, so this refresh adds both covers and all content
                // pages.
                flipViewAdapter.notifyDataSetChanged();

                // typeIndex 为 "0" 时，数据库中没有该绘本则保存
                if (bookModel.getTypeIndex() != null )
                {

                    // For typeIndex "0" the book is saved only when no row with the same bookId
                    // exists, so repeated loads store it once.
                    if (bookModel.getTypeIndex().equals("0"))
                    {
                        MbookModel mbookModel = DBUtil.getObject(MbookModel.class, "bookId = "
                          + bookModel.getBookId(), null);
                        if(mbookModel == null){
                            DBUtil.save(bookModel);
                        }

                    }
                }

            }

            @Override
            public void getMbookError(Exception e) {
                // Shows the error view, whose retry button calls loadMbook again.
                helper.showError();
                ToastUtil.centerToast("加载绘本失败!");
                System.out.println("日志输出:解析错误");
            }
        });

    }

    private void setData(ViewHolder holder, int position){
        
        // A page count of 2 means there are no units, only the two covers; skipping then avoids
        // reading index 0 of an empty list.
        if (flipView.getPageCount() != 2 )
        {

            // 初始化内容  第一页与最后一页都是封面

            GTFileUnitModel model;
            // Both covers show the first unit's image.
            if(position == 0 || position == flipView.getPageCount() - 1)
            {
                model = unitModels.get(0);
            }
            else
            {
                model = unitModels.get(position - 1);
                System.out.println("日志输出:当前图片" + (position - 2));
            }
            holder.imageView.setImageBitmap(base64StrToBitmap(model));
        }
        
    }

    private Bitmap base64StrToBitmap(GTFileUnitModel model){

        //解析图片
        return GTFileUtil.base64ToBitmap(model.getUintImage());
    }

    private class FlipViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Two extra pages for the opening and closing covers; with no units the count is still
            // 2.
            return unitModels.size() + 2;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public GTFileUnitModel getItem(int i) {
            return unitModels.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Views are recycled: a new view is inflated with its holder and click listener only
            // when none is passed in, and otherwise the holder stored in its tag is reused.
            if (view == null) {
                view = UiUtils.inflate(R.layout.flipview_item_playgraphicmbook);
                holder = new ViewHolder();
                holder.imageView = view.findViewById(R.id.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Taps on either cover are ignored so the control bar stays hidden there.
                        if (flipView.getCurrentPage() == 0 || flipView.getCurrentPage() == flipView.getPageCount() -1)
                        {
                            return;
                        }
                        System.out.println("日志输出:被点击了");
                        if (isShowControlBar) {
                            isShowControlBar = false;
                            rl_topContrView.setVisibility(View.GONE);
                            ll_sliderView.setVisibility(View.GONE);
                        } else {
                            isShowControlBar = true;
                            rl_topContrView.setVisibility(View.VISIBLE);
                            ll_sliderView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            flipImageView = holder.imageView;
            // Content is bound on every call, for new and recycled views alike.
            setData(holder, i);
            return view;
        }
    }

    static class ViewHolder {
        public ImageView imageView;
    }





}
