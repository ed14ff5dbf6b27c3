/*
 * Builds a picture book page by page and then packs it into a .gt file that is either stored
 * locally or uploaded. Each page is a GTFileUnitModel in dataList, holding a Base64 image, text
 * and Base64 audio with its length. The adapter, the paging listener, checkData, the text watcher
 * and onActivityResult all read or change that one list at the index currentPage. Pages come
 * either from intent extras (a new book) or from an existing book loaded by GTFileUtil when an
 * editModel is passed. Saving goes checkData per page, then saveMbookAction, completeMakeFile and
 * createGTFile, with the local or upload branch running from the callback.
 */
package com.jaldemex.anxintu.activity.diy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.example.localmediaselecter.model.ModelLocalAudio;
import com.example.localmediaselecter.utils.Constant;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.activity.MediaSelectActivity;
import com.jaldemex.anxintu.base.BaseActivity;
import com.jaldemex.anxintu.interfaces.OnCreateGTFileListener;
import com.jaldemex.anxintu.model.GTFileModel;
import com.jaldemex.anxintu.model.GTFileUnitModel;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.AudioUtil;
import com.jaldemex.anxintu.utils.BitmapUtil;
import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.FastBlurUtil;
import com.jaldemex.anxintu.utils.FileUtil;
import com.jaldemex.anxintu.utils.GTFileUtil;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.jaldemex.anxintu.utils.Util;
import com.jaldemex.anxintu.view.PagingScrollHelper;
import com.google.gson.Gson;
import com.helper.loadviewhelper.load.LoadViewHelper;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DIYAddGraphicMbookUnitActivity extends BaseActivity {

    /**
     * Index of the page on screen, set by the paging listener and by saveAction. Every edit
     * (recorded audio, picked image or audio, typed text) is written to dataList at this index,
     * not at an adapter position.
     */
    private int currentPage = 0;
    private RecyclerViewAllAdapter adapter;
    private PagingScrollHelper scrollHelper;

    /**
     * The same list instance is handed to the adapter, so filling it only shows on screen after
     * notifyDataSetChanged or notifyItemChanged.
     */
    private List<GTFileUnitModel> dataList;
    private LinearLayoutManager mLayoutManager;

    private Timer timer;
    private Boolean isDataNotSave = false;


    /**
     * Shared AudioUtil instance holding the current recording; checkData reads its bytes and
     * length when a page is saved.
     */
    private AudioUtil mVoiceManage;
    private BaseViewHolder currentHelper;
    private GTFileUnitModel currentUnitModel;
    private String bookName;
    /**
     * Cover bytes of a book being edited, filled in loadEditModelData and turned back into a
     * Bitmap by createGTFile; new books use coverPath instead.
     */
    private byte[] coverImage;
    private MbookModel editModel;
    /**
     * Page count as a string, parsed in loadData only when images were not batch-selected.
     */
    private String count;
    private String coverPath;
    private List imgPaths;
    private boolean isMoreSelect = false;   //批量选择图片
    private static final int RESULT_LOAD_UNITIMAGE = 0;
    private static final int RESULT_LOAD_SELECTAUDIO = 1;   //快速选择音频
    private GTFileModel gtFileModel;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_index)
    TextView tv_index;

    @BindView(R.id.btn_save)
    Button btn_save;

    @BindView(R.id.btn_saveBtn)
    Button btn_saveBtn;

    @BindView(R.id.btn_resetRecord)
    Button btn_resetRecord;

    @BindView(R.id.btn_record)
    Button btn_record;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.img_bgImageView)
    ImageView img_bgImageView;

    @BindView(R.id.tv_bookName)
    TextView tv_bookName;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.btn_selectRecord)
    Button btn_selectRecord;


    @Override
    public int getContentViewId() {
        return R.layout.activity_diy_addgraphicmbookunit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        dataList = new ArrayList<>();
        // A GridLayoutManager with span count 1 laid out horizontally gives a single row; with
        // PagingScrollHelper each item becomes one swipeable page.
        mLayoutManager = new GridLayoutManager(UiUtils.getContext(), 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new RecyclerViewAllAdapter(R.layout.recyclerview_item_addgraphicmbookunit, dataList);
        recyclerView.setAdapter(adapter);
        scrollHelper = new PagingScrollHelper();
        scrollHelper.setUpRecycleView(recyclerView);
        // Keeps currentPage and the "n/total" label in step with swiping; for example, moving to
        // index 2 of 5 pages shows "3/5".
        scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                currentPage = index;
                tv_index.setText((index + 1) + "/" + dataList.size());

                //变换时间
                GTFileUnitModel model = dataList.get(index);
                // A page without audio leaves tv_time showing whatever the previous page or the
                // timer last wrote.
                if (model.getAudioLength() != null) {
                    tv_time.setText(AudioUtil.timeConver(Long.parseLong(model.getAudioLength())));
                }
            }
        });

        mVoiceManage = AudioUtil.getInstance();

        //设置播放状态监听
        mVoiceManage.setOnVoicePlayListener(new AudioUtil.VoicePlayListener() {
            @Override
            public void finishPlay() {
                setCompoundDrawableTop(getResources().getDrawable(R.drawable.btn_play));
                btn_record.setText("点击播放");
            }
        });

        // The presence of editModel chooses the path: load an existing book, or build blank pages
        // from intent extras.
        editModel = (MbookModel) getIntent().getSerializableExtra("editModel");
        if (editModel != null) {
            loadEditModelData();
        } else {
            init();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and the shared AudioUtil's listener would outlive this screen.
        stopTimer();
        mVoiceManage.setOnVoicePlayListener(null);
    }

    /**
     * Reads the new-book extras and sets a blurred copy of the cover (radius 5) as background;
     * bookName.trim() throws if the bookName extra is absent.
     */
    private void init() {
        bookName = getIntent().getStringExtra("bookName");
        coverPath = getIntent().getStringExtra("coverPath");
        imgPaths = getIntent().getStringArrayListExtra("imgPaths");
        count = getIntent().getStringExtra("count");
        isMoreSelect = getIntent().getBooleanExtra("isMore", false);

        img_bgImageView.setImageBitmap(FastBlurUtil.toBlur(BitmapUtil.getBitmap(coverPath),5));
        tv_bookName.setText(bookName.trim());
    }

    /**
     * In batch mode there is one page per selected image, with the image already Base64-encoded.
     * Otherwise count blank pages are made; for example, count "4" gives four empty pages and the
     * label "1/4". Integer.parseInt throws on a null or non-numeric count.
     */
    private void loadData() {

        if (isMoreSelect) {
            for (int i = 0; i < imgPaths.size(); i++) {
                GTFileUnitModel model = new GTFileUnitModel();
                String path = (String) imgPaths.get(i);
                Bitmap unitImg = BitmapUtil.getBitmap(path);
                model.uintImage = Base64.encodeToString(BitmapUtil.bitmapToByte(unitImg), Base64.DEFAULT);
                dataList.add(model);
            }
        } else {

            for (int i = 0; i < Integer.parseInt(count); i++) {
                GTFileUnitModel model = new GTFileUnitModel();
                dataList.add(model);
            }
        }
        adapter.notifyDataSetChanged();
        tv_index.setText("1/" + dataList.size());
    }

    /**
     * Shows a loading view over the list, fetches the stored book, rebuilds the pages from its
     * unit maps and blurs its cover off the UI thread.
     */
    private void loadEditModelData() {


        LoadViewHelper loadViewHelper = new LoadViewHelper(recyclerView);
        loadViewHelper.showLoading();
        GTFileUtil.getGTFile(editModel, new GTFileUtil.GetMbookListener() {
            @Override
            public void getMbook(GTFileModel model) {
                loadViewHelper.showContent();
                gtFileModel = model;
                ArrayList<HashMap<String, String>> maps = model.getUnitData();

                Gson gson = new Gson();
                for (int i = 0; i < maps.size(); i++) {
                    // Each HashMap is serialised to JSON and read back, so Gson copies the entries
                    // into GTFileUnitModel fields with matching names; keys without a matching
                    // field are dropped.
                    String json = gson.toJson(maps.get(i));
                    GTFileUnitModel unitModel = gson.fromJson(json, GTFileUnitModel.class);
                    dataList.add(unitModel);
                }
                adapter.notifyDataSetChanged();
                tv_index.setText("1/" + dataList.size());
                bookName = editModel.getBookName();
                tv_bookName.setText(bookName);
                coverImage = model.getCoverImageData();
                HUDUtil.show(DIYAddGraphicMbookUnitActivity.this,"");
                // Decoding and blurring the cover runs on a worker thread; the Bitmap is handed
                // back through runOnUiThread because the ImageView and HUD may only be touched on
                // the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap b = FastBlurUtil.toBlur(BitmapUtil.byteToBitmap(coverImage),5);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HUDUtil.hide();
                                img_bgImageView.setImageBitmap(b);
                            }
                        });
                    }
                }).start();
            }

            // On failure only the error view is shown; dataList stays empty and the book name is
            // not set.
            @Override
            public void getMbookError(java.lang.Exception e) {
                loadViewHelper.showError();
            }
        });
    }



    /**
     * Always asks for confirmation before leaving; only the positive button finishes, and the book
     * is not saved on the way out.
     */
    @OnClick(R.id.img_back)
    public void goBackAction() {

        new MaterialDialog.Builder(this)
                .content("当前绘本还没有保存，确定退出吗？")
                .positiveText("确定")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Stores and checks the page on screen first, then walks all pages in order; for example, with
     * pages 0 to 3 and page 2 lacking audio, it scrolls to page 2, toasts and stops before
     * completeMakeFile.
     */
    @OnClick(R.id.btn_saveBtn)
    public void saveMbookAction() {

        if (checkData()) {
            // Pages passed by swiping were never checked: the first one without audio is shown.
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getAudioLength() == null) {
                    scrollHelper.scrollToPosition(i);
                    ToastUtil.centerToast("请录制音频");
                    return;
                }
            }
            completeMakeFile();
        }
    }

    /**
     * Opens the media picker limited to audio; the chosen file comes back in onActivityResult
     * under RESULT_LOAD_SELECTAUDIO.
     */
    @OnClick(R.id.btn_selectRecord)
    public void selectLocalRecordAction() {

        Intent intent = new Intent(this, MediaSelectActivity.class);
        intent.putExtra(Constant.MODEL_KEY, Constant.MUTI_MODEL);
        intent.putExtra(Constant.MEDIA_MODE, Constant.AUDIO_ONLY);
        intent.putExtra(Constant.MAX_NUM, Constant.DEFAULT_NUM);
        startActivityForResult(intent, RESULT_LOAD_SELECTAUDIO);
    }

    /**
     * Stores the current recording into the page on screen through checkData, then moves on; on
     * the last page it reveals the final save button instead of advancing.
     */
    @OnClick(R.id.btn_save)
    public void saveAction() {

        if (checkData()) {

            // Re-enables paging, since the stop, play and pause branches leave it locked.
            scrollHelper.setScrollEnable(true);

            // With 3 pages, saving page 1 scrolls to page 2 and resets the recorder; saving page 2
            // only shows btn_saveBtn.
            if (currentPage != dataList.size() - 1) {
                currentPage += 1;
                scrollHelper.scrollToPosition(currentPage);
                // The recording has already been copied into the page as Base64 by checkData, so
                // deleting the file here does not lose it.
                resetRecordAction();
            } else {
                btn_saveBtn.setVisibility(View.VISIBLE);
            }
            ToastUtil.centerToast("单元保存成功");


        }
    }

    /**
     * A state machine keyed on the button's own label: start leads to stop, stop leads to play,
     * and play and pause alternate. Each branch relabels the button to the next state, so the
     * label text must match these strings exactly.
     */
    @OnClick(R.id.btn_record)
    public void recordAction() {
        isDataNotSave = true;


        Drawable drawable_play = getResources().getDrawable(R.drawable.btn_play);
        Drawable drawable_pause = getResources().getDrawable(R.drawable.btn_pause);
        Drawable draw_stop = getResources().getDrawable(R.drawable.btn_stop);

        if (btn_record.getText().toString().equals("点击开始")) {  //开始录音

            // Paging is locked while recording, because checkData later writes the audio to
            // whichever page is current when saving.
            scrollHelper.setScrollEnable(false);
            startTimer();
            // The screen is kept on only while recording; the stop branch clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mVoiceManage.startRecord();
            setCompoundDrawableTop(draw_stop);
            btn_record.setText("点击停止");
        } else if (btn_record.getText().toString().equals("点击停止")) {    //停止录音

            // Paging stays locked until the recording is saved to this page or reset.
            scrollHelper.setScrollEnable(false);
            stopTimer();
            // Save and reset appear only once a recording exists; resetRecordAction hides them
            // again.
            btn_save.setVisibility(View.VISIBLE);
            btn_resetRecord.setVisibility(View.VISIBLE);


            mVoiceManage.stopRecord();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setCompoundDrawableTop(drawable_play);
            btn_record.setText("点击播放");
        } else if (btn_record.getText().toString().equals("点击播放")) {   //开始播放

            scrollHelper.setScrollEnable(false);
            mVoiceManage.startPlay();
            setCompoundDrawableTop(drawable_pause);
            btn_record.setText("点击暂停");
        } else if (btn_record.getText().toString().equals("点击暂停")) {  //暂停播放

            scrollHelper.setScrollEnable(false);
            setCompoundDrawableTop(drawable_play);
            mVoiceManage.pausePlay();
            btn_record.setText("点击播放");
        }
    }

    /**
     * Returns the recorder to its start state and deletes the recording file. The progress bar
     * doubles as the seconds counter, so zeroing it restarts the timer count at 0. Also called by
     * saveAction after moving on and after a picked audio file.
     */
    @OnClick(R.id.btn_resetRecord)
    public void resetRecordAction() {

        progressBar.setProgress(0);
        scrollHelper.setScrollEnable(true);
        btn_save.setVisibility(View.GONE);
        btn_resetRecord.setVisibility(View.GONE);
        setCompoundDrawableTop(getResources().getDrawable(R.drawable.btn_record));
        btn_record.setText("点击开始");

        FileUtil.deleteFile(mVoiceManage.RECORDNAME);
    }

    /**
     * setCompoundDrawables draws a drawable only within bounds already set on it, hence setBounds
     * to its minimum size first.
     */
    private void setCompoundDrawableTop(Drawable drawableTop) {
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        btn_record.setCompoundDrawables(null, drawableTop, null, null);
    }

    private static final int MESSAGE_TIME = 10;

    /**
     * Created on the main thread with no looper argument, so it runs on the main looper; the timer
     * thread sends the elapsed seconds here, and the label is updated with those seconds times
     * 1000.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TIME:
                    int time = (int) msg.obj;
                    tv_time.setText(AudioUtil.timeConver(time * 1000));
                    break;
            }
            return true;
        }
    });

    /**
     * Ticks from delay 0, once every 1000 ms, using the progress bar's value as the elapsed
     * seconds; for example, the third tick sets progress 3 and sends 3, shown as timeConver(3000).
     */
    private void startTimer() {
        // A running Timer is reused; stopTimer nulls it so the next recording creates a new one.
        if (timer == null)
            timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int time = progressBar.getProgress();//获取你现在的秒数
                time++;
                Message msg = new Message();
                msg.what = MESSAGE_TIME;
                msg.obj = time;
                handler.sendMessage(msg);
                progressBar.setProgress(time);

                // At one tick per second, 1200 ticks caps a recording at twenty minutes.
                if (time == 1200) {
                    // This task runs no more. On the UI thread the limit acts as a tap on 点击停止,
                    // whose stopTimer nulls the cancelled java.util.Timer, which cannot be
                    // scheduled again, and whose stopRecord ends the recording.
                    cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_record.setSelected(false);
                            recordAction();
                        }
                    });
                }

            }
        }, 0, 1000);
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        // Does nothing when no timer exists, so onDestroy and the stop branch can both call it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Sum of all page audio lengths, computed by createGTFile and read later in the save and
     * upload callbacks.
     */
    private long totalTimeInterval;   //保存音频总时长
    /**
     * Copies the recorder's current bytes, if any, into the page on screen as Base64 together with
     * the recorder's length, and only then validates. Returns true only when that page has both
     * audio and an image; audio is checked first, so a page missing both reports audio.
     */
    private boolean checkData() {

        boolean flag = false;
        byte[] audioData = mVoiceManage.getData();   //录音音频数据

        GTFileUnitModel model = dataList.get(currentPage);

        if (audioData != null) {
            String base64Str = Base64.encodeToString(audioData, Base64.DEFAULT);

            if (base64Str == null) base64Str = "";

            model.recordData = base64Str;
            model.audioLength = String.valueOf(AudioUtil.getInstance().getTimeInterval());
        }

        if (model.getRecordData() == null) {
            ToastUtil.centerToast("请录制音频");
        } else if (model.getUintImage() == null) {
            ToastUtil.centerToast("请上传单元图片");
        } else {

            flag = true;
        }

        return flag;
    }

    /**
     * Sums the page lengths, chooses the cover source (the file path for a new book, the stored
     * bytes when editing) and hands everything to GTFileUtil.createMbooksFile. On success the file
     * bytes, creation time and cover bytes are forwarded to the listener with a null unit model.
     * The HUD shown here is hidden by the callers.
     */
    private void createGTFile(CharSequence bookName, final OnCreateGTFileListener listener) {

        HUDUtil.show(this, "绘本制作中...");

        totalTimeInterval = 0;
        for (int i = 0; i < dataList.size(); i++) {
            GTFileUnitModel model = dataList.get(i);
            // Long.parseLong throws on a null or non-numeric value; saveMbookAction has found
            // audio on every page.
            totalTimeInterval += Long.parseLong(model.getAudioLength());
        }

        Bitmap coverImg;

        if (editModel == null) {    //新建绘本封面
            coverImg = BitmapUtil.getBitmap(coverPath);
        } else {
            coverImg = BitmapUtil.byteToBitmap(coverImage);
        }
        // The long total is cast to int here; for example, lengths "3000" and "4500" give 7500.
        GTFileUtil.createMbooksFile(bookName.toString(), dataList.size(), coverImg, (int)totalTimeInterval, dataList, new GTFileUtil.CreateMbookListener() {
            @Override
            public void createMbookSucess(byte[] fileData, String createTime, byte[] coverImageData) {
                System.out.println("日志输出:创建完成");
                listener.createSucess(null, fileData, createTime, coverImageData);
            }
        });
    }

    /**
     * A new book gets the user id, a random name and ".gt" as its file name. An edited book reuses
     * the last segment of its bookUrl, so "a/b/x.gt" gives "x.gt" and the same file and database
     * row are replaced.
     */
    private void completeMakeFile() {

        final String finalFileName;

        if (editModel == null) {
            finalFileName = UserModel.getUserModel().getUserId() + FileUtil.getRandomFileName() + ".gt";
        } else {
            String[] names = editModel.getBookUrl().split("/");
            finalFileName = names[names.length - 1];
        }

        new MaterialDialog.Builder(DIYAddGraphicMbookUnitActivity.this)
                .title("选择保存位置")
                .content("素材添加完成,可以开始制作了!")
                .positiveText("保存本地")
                .negativeText("上传服务器")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Local save writes the bytes under GTFileUtil.FILEPATH_BOX, then records
                        // the book in the database with type "0" and the cover re-encoded as
                        // Base64.
                        if (which == DialogAction.POSITIVE) {
                            System.out.println("日志输出:保存本地");
                            createGTFile(bookName, new OnCreateGTFileListener() {
                                @Override
                                public void createSucess(GTFileUnitModel unitModel, byte[] fileData, String createTime, byte[] coverImageData) {
                                    HUDUtil.hide();
                                    //存储文件到本地
                                    FileUtil.createFileWithByte(fileData, GTFileUtil.FILEPATH_BOX + File.separator + finalFileName);

                                    //存到数据库
                                    MbookModel model = new MbookModel();
                                    model.bookName = bookName;
                                    model.bookLength = String.valueOf(totalTimeInterval);
                                    model.bookUrl = finalFileName;
                                    model.bookCoverUrl = BitmapUtil.bitmapToBase64(BitmapUtil.byteToBitmap(coverImageData));
                                    model.bookAuthor = UserModel.getUserModel().getNickName();
                                    model.createTime = createTime;
                                    model.userId = UserModel.getUserModel().getUserId();
                                    model.type = "0";

                                    //删除本地已有的图书
                                    MbookModel mbookModel = DBUtil.getObject(MbookModel.class, "bookUrl = '" + finalFileName.replace("'", "''") + "'", null);
                                    if (mbookModel != null) {
                                        DBUtil.delObject(mbookModel);
                                    }
                                    DBUtil.save(model);
                                    HUDUtil.hide();
                                    ToastUtil.centerToast("保存成功");
                                    // The 1500 ms delay lets the success toast show before
                                    // returning to DIYDraftBoxActivity.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DIYAddGraphicMbookUnitActivity.this.popActivity(DIYAddGraphicMbookUnitActivity.this, DIYDraftBoxActivity.class);
                                        }
                                    }, 1500);
                                }
                            });
                        }


                        // The upload branch reuses the same generated file bytes and file name as
                        // the local branch.
                        if (which == DialogAction.NEGATIVE) {

                            System.out.println("日志输出:上传服务器");
                            createGTFile(bookName, new OnCreateGTFileListener() {
                                @Override
                                public void createSucess(final GTFileUnitModel unitModel, final byte[] fileData, final String createTime, byte[] coverImageData) {

                                    // Uploads run in order: cover image, then the .gt file, then
                                    // the book record carrying both URLs. Each step starts only
                                    // from the previous step's callback. New books and drafts are
                                    // sent with type "0"; server books pass their book id instead.
                                    Util.uploadImage(coverImageData, new Util.OnUploadFileListener() {
                                        @Override
                                        public void uploadComplete(final String coverImgUrl, ResponseInfo info) {

                                            Util.uploadFile(fileData, finalFileName, new Util.OnUploadFileListener() {
                                                @Override
                                                public void uploadComplete(final String fileUrl, ResponseInfo info) {

                                                    //上传图书数据至服务器；草稿没有服务器 id，按新书创建
                                                    if (editModel == null || editModel.getBookId() == null) {
                                                        Util.uploadToServer(bookName, fileUrl, coverImgUrl, String.valueOf(totalTimeInterval), "0", new Util.OnUploadServerListener() {
                                                            @Override
                                                            public void uploadComplete(String info) {
                                                                HUDUtil.hide();
                                                                // After the server call completes, the screen pops
                                                                // back to DIYGraphicMbookListActivity; the update
                                                                // branch below does the same.
                                                                DIYAddGraphicMbookUnitActivity.this.popActivity(DIYAddGraphicMbookUnitActivity.this, DIYGraphicMbookListActivity.class);
                                                            }
                                                        });
                                                    } else {
                                                        Util.updateToServer(bookName, fileUrl, coverImgUrl, String.valueOf(totalTimeInterval), editModel.getBookId(), new Util.OnUploadServerListener() {
                                                            @Override
                                                            public void uploadComplete(String info) {
                                                                HUDUtil.hide();
                                                                DIYAddGraphicMbookUnitActivity.this.popActivity(DIYAddGraphicMbookUnitActivity.this, DIYGraphicMbookListActivity.class);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }

                    }
                })
                .show();
    }

    private void editHandle() {
    }

    /**
     * Binds one page: its image with a tap to replace it, the add-image button, and the text field
     * with a watcher that writes back into the model.
     */
    private class RecyclerViewAllAdapter extends BaseQuickAdapter<GTFileUnitModel, BaseViewHolder> {

        public RecyclerViewAllAdapter(@LayoutRes int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GTFileUnitModel item) {


            // 添加单元图
            final LinearLayout btn_selectUnitImg = helper.getView(R.id.btn_selectUnitImg);
            final ImageView img_unitImg = helper.getView(R.id.img_unitImg);
            EditText et_unitText = helper.getView(R.id.et_unitText);   //文字内容

            // Image picks from either tap land on currentPage, the page on screen, not on the
            // position bound here.
            if (item.getUintImage() != null) {
                byte[] imgByte = Base64.decode(item.getUintImage(), Base64.DEFAULT);
                img_unitImg.setImageBitmap(BitmapUtil.byteToBitmap(imgByte));
                img_unitImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageSelectorUtils.openPhoto(DIYAddGraphicMbookUnitActivity.this, RESULT_LOAD_UNITIMAGE, true, 0);
                    }
                });
            } else {
                // a recycled item may still show another page's picture
                img_unitImg.setImageDrawable(null);
            }

            // A recycled item still has the watcher of the page it showed before; removed first, it
            // can't copy this page's text into currentPage on setText.
            et_unitText.removeTextChangedListener((TextWatcher) et_unitText.getTag());
            // Setting the text happens after the old watcher is removed and before the new one is
            // added, so binding itself never marks data as changed.
            et_unitText.setText(item.getUnitText());

            btn_selectUnitImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageSelectorUtils.openPhoto(DIYAddGraphicMbookUnitActivity.this, RESULT_LOAD_UNITIMAGE, true, 0);
                }
            });

            // The watcher writes to dataList at currentPage rather than to item, so typing only
            // reaches the page on screen.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    isDataNotSave = true;
                    GTFileUnitModel model = dataList.get(currentPage);
                    model.unitText = s.toString();
                }
            };
            et_unitText.addTextChangedListener(watcher);
            // The watcher is stored in the view's tag so the next bind of this recycled view can
            // remove it.
            et_unitText.setTag(watcher);
        }
    }


    /**
     * Acts only on RESULT_OK with data present. Both request codes read the same "select_result"
     * list, but only the image branch uses it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {

            isDataNotSave = true;

            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            if (requestCode == RESULT_LOAD_UNITIMAGE) {   //选取单元图

                // Only the first selected path is used; its image is Base64-encoded into the
                // current page, and that item is rebound to show it.
                if (pathList.size() > 0) {
                    String path = pathList.get(0);
                    GTFileUnitModel model = dataList.get(currentPage);
                    Bitmap unitImg = BitmapUtil.getBitmap(path);
                    model.uintImage = Base64.encodeToString(BitmapUtil.bitmapToByte(unitImg), Base64.DEFAULT);

                    adapter.notifyItemChanged(currentPage);
                }
            }

            if (requestCode == RESULT_LOAD_SELECTAUDIO) {  //选取音频

                List<ModelLocalAudio> audios = (List<ModelLocalAudio>) data.getSerializableExtra("data");
                // Only the first selected audio is used; its bytes are read from its path, and its
                // duration becomes the page length and the shown time.
                ModelLocalAudio audio = audios.get(0);
                String audioPath = audio.getData();

                GTFileUnitModel model = dataList.get(currentPage);
                byte[] fileData = mVoiceManage.getData(audioPath);
                model.recordData = Base64.encodeToString(fileData, Base64.DEFAULT);
                model.audioLength = String.valueOf(audio.getDuration());
                tv_time.setText(AudioUtil.timeConver(audio.getDuration()));
                btn_selectRecord.setText(audio.getDisplayName() + ">");
                // 丢掉未保存的录音，checkData 才保留选取的文件；选取后本页即可保存
                resetRecordAction();
                btn_save.setVisibility(View.VISIBLE);
                System.out.println("日志输出:" + audio.getData());
            }
        }
    }

    public static final int AUDIO_CODE = 0;
}
