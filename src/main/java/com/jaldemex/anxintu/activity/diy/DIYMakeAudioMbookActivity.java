/*
 * Runs a screen that records one audio track over a cover image and saves it as a single-unit book
 * file, either stored locally with a database record or uploaded to a server. On start it branches
 * on the editModel intent extra. Without it, the cover comes from the first of the imgPaths paths.
 * With it, the existing book file is loaded and its cover bytes are kept for reuse. The record
 * button walks a cycle of record, stop, play and pause that is keyed on its label, driving the
 * shared AudioUtil, two spinning animators and a one-second progress timer. Saving asks for a
 * name, builds the file through createGTFile, then passes its bytes to the local-save chain or the
 * upload chain.
 */
package com.jaldemex.anxintu.activity.diy;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldemex.anxintu.R;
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
import com.google.gson.Gson;
import com.helper.loadviewhelper.load.LoadViewHelper;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DIYMakeAudioMbookActivity extends BaseActivity {

    /**
     * Computed once, when the class is first loaded, from the app's external cache directory.
     */
    public static final String ROOT_CACHEPATH = UiUtils.getContext().getExternalCacheDir().getPath();
    public static final String RECORD_PATH = ROOT_CACHEPATH +"/record";

    @BindView(R.id.bg_mbooklist)
    ImageView bg_mbooklist;

    @BindView(R.id.imageView)          ImageView imageView;
    @BindView(R.id.img_bgImageView)    ImageView img_bgImageView;
    @BindView(R.id.progressBar)        ProgressBar progressBar;
    @BindView(R.id.btn_save)           Button btn_save;
    @BindView(R.id.btn_resetRecord)    Button btn_resetRecord;
    @BindView(R.id.btn_record)         Button btn_record;
    @BindView(R.id.btn_goBack)         ImageButton btn_goBack;
    @BindView(R.id.tv_bookName)        TextView tv_bookName;
    @BindView(R.id.rl_bg)              RelativeLayout rl_bg;

    /**
     * The cover and the disc behind it turn together; every start and pause acts on both
     * animators.
     */
    private ObjectAnimator rotation;
    private ObjectAnimator bgRotation;

    private String coverPath;
    private List<String> imgPaths;

    /**
     * Null means a new book built from imgPaths. Non-null means an existing book is being edited.
     * Many branches in this class key on this difference.
     */
    private MbookModel editModel;
    /**
     * Filled only by loadEditModelData when the existing book file has been read.
     */
    private GTFileModel gtFileModel;
    /**
     * Holds the last unit parsed from the loaded book, or null if that book had no units.
     */
    private GTFileUnitModel unitModel;
    /**
     * Cover bytes of the loaded book. In edit mode, createGTFile decodes them again to get the
     * icon.
     */
    private byte[] coverImage;


    private Timer timer ;
    private AudioUtil mVoiceManage;
    
    private boolean isDataNotSave = false;

    @Override
    public int getContentViewId() { return R.layout.activity_diy_makeaudiombook; }

    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AudioUtil is a shared instance, so recording and playback are stopped and its listener
        // dropped here, with the timer, or they would outlive this screen.
        mVoiceManage.stopRecord();
        mVoiceManage.stopPlay();
        stopTimer();
        mVoiceManage.setOnVoicePlayListener(null);
    }

    /**
     * Wires the player callback and builds the animators before any data loads, since both the
     * callback and recordAction use the animators.
     */
    private void init() {
        
        mVoiceManage = AudioUtil.getInstance();
        // When playback ends, the label goes back to 点击播放 so the next tap replays. The animators
        // are paused, not cancelled, so they resume from the angle where they stopped.
        mVoiceManage.setOnVoicePlayListener(new AudioUtil.VoicePlayListener() {
            @Override
            public void finishPlay() {
                setCompoundDrawableTop(getResources().getDrawable(R.drawable.btn_play));
                btn_record.setText("点击播放");
                rotation.pause();
                bgRotation.pause();
            }
        });
        //imageView旋转
        rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 359f);//属性动画，imageView绕自己中心点旋转  
        rotation.setDuration(8000);//持续时间  
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        //bg_mbooklist 旋转  
        bgRotation = ObjectAnimator.ofFloat(bg_mbooklist, "rotation", 0f, 359f);//绕自己中心点旋转  
        bgRotation.setDuration(8000);//持续时间  
        bgRotation.setRepeatCount(ValueAnimator.INFINITE);
        bgRotation.setInterpolator(new LinearInterpolator());
        
        editModel = (MbookModel) getIntent().getSerializableExtra("editModel");

        if (editModel == null) {
            // A new book needs a non-empty imgPaths list; its first path is taken as the cover.
            imgPaths = getIntent().getStringArrayListExtra("imgPaths");
            coverPath = imgPaths.get(0);
            // Decoding and blurring run on a worker thread behind the HUD. The bitmaps are posted
            // back to the UI thread because only that thread may touch the views.
            HUDUtil.show(this,"");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap coverBitmap = BitmapUtil.getBitmap(coverPath);
                    // Blurred with a radius of 5, the same value used for a loaded cover.
                    final Bitmap blurBitmap = FastBlurUtil.toBlur(coverBitmap, 5);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HUDUtil.hide();
                            img_bgImageView.setImageBitmap(blurBitmap);
                            imageView.setImageBitmap(coverBitmap);
                        }
                    });
                }
            }).start();
            
        }else{
            loadEditModelData();
        }


    }

    private void loadEditModelData() {

        // rl_bg shows a loading state until the book file arrives, then the content view on
        // success or an error view on failure.
        final LoadViewHelper loadViewHelper = new LoadViewHelper(rl_bg);
        loadViewHelper.showLoading();

        GTFileUtil.getGTFile(editModel, new GTFileUtil.GetMbookListener() {
            @Override
            public void getMbook(GTFileModel model) {
                loadViewHelper.showContent();
                gtFileModel = model;
                ArrayList<HashMap<String, String>> audioEditUnitData = model.getUnitData();
                Gson gson = new Gson(); 
                // Each unit map is turned into a GTFileUnitModel by a Gson round trip: the map is
                // serialized to JSON and parsed into the class. For example, a map with an
                // audioLength key fills that field.
                for (int i = 0; i < audioEditUnitData.size(); i++) {
                    String json = gson.toJson(audioEditUnitData.get(i));
                    unitModel = gson.fromJson(json,GTFileUnitModel.class);
                }
                coverImage = model.getCoverImageData();
                Bitmap byteToBitmap = BitmapUtil.byteToBitmap(coverImage);
                img_bgImageView.setImageBitmap(FastBlurUtil.toBlur(byteToBitmap,5));
                tv_bookName.setText(model.getBookTitle());
                imageView.setImageBitmap(byteToBitmap);
            }

            @Override
            public void getMbookError(Exception e) {
                loadViewHelper.showError();
            }
        });
    }


    /**
     * A new book is not on disk yet, so leaving needs confirmation. An edited book leaves at once.
     */
    @OnClick(R.id.btn_goBack)
    public void goBackAction(){

        if (editModel == null) {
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
                    }).show();
        }else{
            finish();
        }

    }


    @OnClick(R.id.btn_save)
    public void saveAction() {

        
        // Only a new book is checked: a recording file must exist, and the first image must
        // decode. An edited book skips both checks and goes straight to the name dialog.
        if (editModel == null) {
            if (!FileUtil.isExist(mVoiceManage.RECORDNAME,false)) {
                ToastUtil.centerToast("您还没有录音哦，现在开始吧!");
                return;
            }else if(BitmapUtil.getBitmap(imgPaths.get(0))==null){
                ToastUtil.centerToast("音频图片加载失败");
                return;
            }            
        }
        
        String savedFileName = "";
        String defaultInputText = "";

        if (editModel == null) {
            // A new file name joins the user id, a random part and ".gt".
            savedFileName = UserModel.getUserModel().getUserId() + FileUtil.getRandomFileName() + ".gt";
        }else{
            // Editing keeps the book's file name, taken as the last path segment of bookUrl. For
            // example, "x/y/book.gt" gives "book.gt", so the save replaces that file.
            String[] split = editModel.getBookUrl().split("/");
            savedFileName = split[split.length - 1];
            defaultInputText = editModel.getBookName();
        }

        // The dialog prefill is defaultInputText, the book name in edit mode.
        final String finalSavedFileName = savedFileName;

        new MaterialDialog.Builder(this)
                .title("给绘本起个名字吧")
                .positiveText("保存本地")
                .negativeText("上传服务器")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The name is read from the input field when a button is pressed, so the
                        // empty input callback below is not needed for this.
                        String text = dialog.getInputEditText().getText().toString();

                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.centerToast("绘本名称不能为空!");
                            return;
                        }

                        // The positive button saves the book locally as a draft.
                        if (which == DialogAction.POSITIVE) {
                            System.out.println("日志输出:保存本地"+text);
                            
                            createGTFile(text,new OnCreateGTFileListener() {
                                @Override
                                public void createSucess(GTFileUnitModel unitModel, byte[] fileData,String createTime,byte[] coverImageData) {

                                    // Writes the file under FILEPATH_BOX. A file of the same name,
                                    // as in edit mode, is replaced.
                                    FileUtil.createFileWithByte(fileData,GTFileUtil.FILEPATH_BOX + File.separator + finalSavedFileName);

                                    MbookModel mbookModel = new MbookModel();
                                    mbookModel.bookName = text;
                                    mbookModel.bookLength = unitModel.getAudioLength();
                                    mbookModel.bookUrl = finalSavedFileName;
                                    // bookCoverUrl holds the cover as Base64 text here, not a URL.
                                    mbookModel.bookCoverUrl = BitmapUtil.bitmapToBase64(BitmapUtil.byteToBitmap(coverImageData));
                                    mbookModel.bookAuthor = UserModel.getUserModel().getNickName();
                                    mbookModel.createTime = createTime;
                                    mbookModel.userId = UserModel.getUserModel().getUserId();
                                    mbookModel.type = "1";

                                    //删除本地已有的图书
                                    MbookModel oldModel = DBUtil.getObject(MbookModel.class, "bookUrl = ?", new String[]{finalSavedFileName});
                                    if (oldModel != null) {
                                        DBUtil.delObject(oldModel);
                                    }
                                    DBUtil.save(mbookModel);
                                    HUDUtil.hide();
                                    // The toast and the return to the draft box wait 1500 ms after
                                    // the HUD hides.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.centerToast("保存成功");  
                                            popActivity(DIYMakeAudioMbookActivity.this,DIYDraftBoxActivity.class);
                                        }
                                    },1500);
                                }
                            });
                            
                        }

                        // The negative button uploads. The cover is uploaded first, then the file,
                        // then the server record, each step nested in the previous callback so it
                        // has the URL it needs.
                        if (which == DialogAction.NEGATIVE) {
                            System.out.println("日志输出:上传服务器"+text);

                            createGTFile(text, new OnCreateGTFileListener() {
                                @Override
                                public void createSucess(GTFileUnitModel unitModel, final byte[] fileData,String createTime,byte[] coverImageData) {

                                    Util.uploadImage(coverImageData, new Util.OnUploadFileListener() {
                                        @Override
                                        public void uploadComplete(final String coverImgUrl, ResponseInfo info) {
                                            Util.uploadFile(fileData, finalSavedFileName, new Util.OnUploadFileListener() {
                                                @Override
                                                public void uploadComplete(final String fileUrl, ResponseInfo info) {

                                                    // A new book or a draft creates a server record. An
                                                    // edited server book updates it by book id.
                                                    if (editModel == null || editModel.getBookId() == null) {
                                                        Util.uploadToServer(text, fileUrl, coverImgUrl, unitModel.getAudioLength(), "1", new Util.OnUploadServerListener() {
                                                            @Override
                                                            public void uploadComplete(String info) {
                                                                HUDUtil.hide();
                                                                popActivity(DIYMakeAudioMbookActivity.this,DIYAudioMbookListActivity.class);
                                                            }

                                                        });
                                                    }else{
                                                        Util.updateToServer(text, fileUrl, coverImgUrl, unitModel.getAudioLength(), editModel.getBookId(), new Util.OnUploadServerListener() {
                                                            @Override
                                                            public void uploadComplete(String info) {
                                                                HUDUtil.hide();
                                                                popActivity(DIYMakeAudioMbookActivity.this,DIYAudioMbookListActivity.class);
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
                .input("", defaultInputText, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .show();
     
    }


    /**
     * The button label is the only state. The cycle goes 点击开始 to record, 点击停止 to stop, then 点击播放
     * and 点击暂停 toggle playback. Each branch sets the label for the next tap.
     */
    @OnClick(R.id.btn_record)
    public void recordAction(){
        this.isDataNotSave = true;
        Drawable btn_play =   getResources().getDrawable(R.drawable.btn_play);
        Drawable btn_pause = getResources().getDrawable(R.drawable.btn_pause);
        Drawable btn_stop = getResources().getDrawable(R.drawable.btn_stop);

        if (this.btn_record.getText().toString().equals("点击开始")) {
            this.rotation.start();
            this.bgRotation.start();
            startTimer();
            // The screen is kept on only while recording; the stop branch clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mVoiceManage.startRecord();
            setCompoundDrawableTop(btn_stop);
            this.btn_record.setText("点击停止");
        }
        else if(this.btn_record.getText().toString().equals("点击停止")){
            this.rotation.pause();
            this.bgRotation.pause();
            stopTimer();
            // Save and reset appear only once a recording has been stopped.
            this.btn_save.setVisibility(View.VISIBLE);
            this.btn_resetRecord.setVisibility(View.VISIBLE);
            mVoiceManage.stopRecord();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setCompoundDrawableTop(btn_play);
            this.btn_record.setText("点击播放");
        }
        else if (this.btn_record.getText().toString().equals("点击播放")){
            this.rotation.start();
            this.bgRotation.start();
            mVoiceManage.startPlay();
            setCompoundDrawableTop(btn_pause);
            this.btn_record.setText("点击暂停");
        }
        else if(this.btn_record.getText().toString().equals("点击暂停")){
            this.rotation.pause();
            this.bgRotation.pause();
            setCompoundDrawableTop(btn_play);
            mVoiceManage.pausePlay();
            this.btn_record.setText("点击播放");
        }
    }

    /**
     * Puts the screen back to its first state and deletes the recording file. Until a new
     * recording is made, saveAction's existence check then fails for a new book.
     */
    @OnClick(R.id.btn_resetRecord)
    public void resetRecordAction(){
        this.progressBar.setProgress(0);
        this.btn_save.setVisibility(View.GONE);
        this.btn_resetRecord.setVisibility(View.GONE);

        setCompoundDrawableTop(getResources().getDrawable(R.drawable.btn_record));
        btn_record.setText("点击开始");
        FileUtil.deleteFile(mVoiceManage.RECORDNAME);

    }

    
    private void setCompoundDrawableTop(Drawable drawable){
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first.
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn_record.setCompoundDrawables(null , drawable ,null ,null);
    }

    // Advances the progress once per second and stops recording after 1200 ticks
    private void startTimer(){
        // An existing timer is reused. After stopTimer it is null, so a new one is made here.
        if(timer == null){
            timer = new Timer();
        }
        // There is no start delay and the period is 1000 ms, so the first tick lands at once and
        // 1200 ticks take about 20 minutes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int progress = progressBar.getProgress() + 1;
                progressBar.setProgress( progress );
                if (progress == 1200) {
                    // This task runs no more. On the UI thread the limit acts as a tap on 点击停止,
                    // which pauses the discs, nulls the cancelled java.util.Timer (it cannot
                    // schedule again) and ends the recording.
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
     * Does nothing when no timer exists, so onDestroy can call it in any state.
     */
    private void stopTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }   
    
    /**
     * Builds a book file with one unit from the cover and the current recording. It reports the
     * file bytes, the creation time and the cover bytes to the listener.
     */
    private void createGTFile(CharSequence text,final OnCreateGTFileListener listener){

        Bitmap iconBitmap = null;
        if (editModel == null) {
            iconBitmap = BitmapUtil.getBitmap(imgPaths.get(0));
        }else{
            iconBitmap = BitmapUtil.byteToBitmap(coverImage);
        }
        // This local unit shadows the field of the same name, and it is what the listener
        // receives.
        GTFileUnitModel unitModel = new GTFileUnitModel();
        unitModel.uintImage = Base64.encodeToString(BitmapUtil.bitmapToByte(iconBitmap),Base64.DEFAULT);
        unitModel.unitText = "";
        // The recording bytes and the cover are stored in the unit as Base64 text.
        unitModel.recordData = Base64.encodeToString(this.mVoiceManage.getData(),Base64.DEFAULT);
        unitModel.audioLength = String.valueOf(mVoiceManage.getTimeInterval());

        System.out.println("日志输出:"+ AudioUtil.timeConver(mVoiceManage.getTimeInterval()));

        ArrayList<GTFileUnitModel> models = new ArrayList<>();
        models.add(unitModel);

        // Shown here; hidden once the draft is stored, or on upload when the server call succeeds.
        HUDUtil.show(DIYMakeAudioMbookActivity.this,"绘本制作中...");
        // The length is narrowed to int for this call, while the unit's audioLength keeps the full
        // value as text.
        GTFileUtil.createMbooksFile(text.toString(), 1,iconBitmap , (int) this.mVoiceManage.getTimeInterval() , models, new GTFileUtil.CreateMbookListener() {
            @Override
            public void createMbookSucess(byte[] fileData,String createTime,byte[] coverImageData) {
                System.out.println("日志输出:创建完成");

                listener.createSucess(unitModel,fileData,createTime,coverImageData);

            }
        });

    }




}
