/*
 * Plays one audio book: it reads a MbookModel from the launching intent and fetches its file
 * through GTFileUtil. On success it decodes the first unit's picture and recorded audio on a
 * background thread, then shows the picture, a blurred backdrop and a seek bar sized to the audio
 * length in seconds. The play button, the seek bar's release and the finish listener all drive the
 * player obtained in init, two endless rotation animators and a one-second timer that advances the
 * bar. A second timer, armed from the timing dialog, pauses playback after a chosen number of
 * seconds, and a loop switch restarts the audio when it ends.
 */
package com.jaldemex.anxintu.activity.listenmbook;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActivity;
import com.jaldemex.anxintu.model.GTFileModel;
import com.jaldemex.anxintu.model.GTFileUnitModel;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.FastBlurUtil;
import com.jaldemex.anxintu.utils.GTFileUtil;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.MediaPlayerUtils;
import com.jaldemex.anxintu.utils.PrefUtils;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.google.gson.Gson;
import com.helper.loadviewhelper.help.OnLoadViewListener;
import com.helper.loadviewhelper.load.LoadViewHelper;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LSPlayAudioMbookActivity extends BaseActivity {
    @BindView(R.id.img_bgImageView)
    ImageView img_bgImageView;
    @BindView(R.id.bg_mbooklist)
    ImageView bg_mbooklist;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_bookName)
    TextView tv_bookName;
    @BindView(R.id.btn_play)
    ImageButton btn_play;
    @BindView(R.id.btn_xunhuan)
    Button btn_xunhuan;
    @BindView(R.id.btn_dingshi)
    Button btn_dingshi;
    @BindView(R.id.bubbleSeekBar)
    BubbleSeekBar bubbleSeekBar;
    @BindView(R.id.btn_goBack)
    ImageButton btn_goBack;
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    /**
     * Book passed in the intent extra "model"; loadMbook, setData and the database check all read
     * it.
     */
    private MbookModel audioModel;
    private ObjectAnimator rotation;
    private ObjectAnimator bgRotation;
    /**
     * Ticks the seek bar once a second while playing; it is null when stopped, so startTimer
     * creates it and stopTimer cancels it.
     */
    private Timer timer;
    /**
     * Drives the stop-after countdown chosen in the timing dialog; it is null when no countdown
     * runs.
     */
    private Timer playTimer;
    private LoadViewHelper helper;
    private GTFileUnitModel unitModel;
    private String audioPath;
    /**
     * True until the first press of play; after that, play resumes paused animators rather than
     * starting them again.
     */
    private Boolean isFirst = true;
    private MediaPlayerUtils mediaPlayerUtil;
    /**
     * Set by the loop button and read in finishPlay to decide whether the audio starts again.
     */
    private boolean isLoopPlay = false;
    /**
     * Seconds the play timer counts before pausing; the value 1 also marks the
     * stop-after-current-story choice that finishPlay checks.
     */
    private int stopAfterTime;
    /**
     * Seconds counted since the last timing choice or the last timed pause; written on the play
     * timer's thread.
     */
    private int time;

    @Override
    public int getContentViewId() {
        return R.layout.activity_playaudiombook;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // init runs first so audioModel and the player exist before loadMbook uses them; the
        // loading view stays until loadMbook reports success or error, and retry calls loadMbook
        // again.
        init();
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
        // Both timers and both endless animators are cancelled and the player obtained in init is
        // emptied, so no timer task, frame or finish callback keeps running after this screen closes.
        stopTimer();
        stopPlayTimer();
        mediaPlayerUtil.empty();
        rotation.cancel();
        bgRotation.cancel();
        // The saved timing choice is dropped, so the next dialog opens at index 0.
        PrefUtils.removeKey(this,"selectIndex");
    }

    private void init() {
        audioModel = (MbookModel) getIntent().getSerializableExtra("model");
        // The disc picture turns once every 8000 ms, forever, at even speed; pause and resume keep
        // the angle it stopped at.
        rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 359f);// 绕中心从0度旋转到359度
        rotation.setDuration(8000); // 设置旋转时间
        rotation.setRepeatCount(ValueAnimator.INFINITE);// 设置重复次数
        rotation.setInterpolator(new LinearInterpolator());
        bgRotation = ObjectAnimator.ofFloat(bg_mbooklist, "rotation", 0f, 359f);// 绕中心从0度旋转到359度
        bgRotation.setDuration(8000); // 设置旋转时间
        bgRotation.setRepeatCount(ValueAnimator.INFINITE);// 设置重复次数
        bgRotation.setInterpolator(new LinearInterpolator());
        mediaPlayerUtil = MediaPlayerUtils.getMediaPlayerUtils();
        // finishPlay runs when the audio ends: the bar goes back to 0, then either the audio and
        // bar timer start again, or the discs stop, the button shows paused and the screen may
        // sleep.
        mediaPlayerUtil.setOnVoicePlayListener(new MediaPlayerUtils.VoicePlayListener() {
            @Override
            public void finishPlay() {
                bubbleSeekBar.setProgress(0);
                // stopAfterTime 1 is the timer choice "当前故事会停止播放": stop here even when looping
                if(isLoopPlay && stopAfterTime != 1){
                    mediaPlayerUtil.start();
                    startTimer();
                }else {
                    rotation.pause();
                    bgRotation.pause();
                    btn_play.setSelected(false);
                    stopTimer();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                System.out.println("日志输出:"+progress);
                 // progress is in seconds, because setData sets the bar's max to the duration
                 // divided by 1000, so it is scaled back to milliseconds; e.g. releasing at 42
                 // seeks to 42000 ms. If playback was paused, the release also starts it.
                 mediaPlayerUtil.seekTo(progress*1000);
                if(!btn_play.isSelected()) {
                    btn_play.setSelected(true);
                    mediaPlayerUtil.start();
                    // paused discs resume at their angle, as the play button resumes them
                    if(rotation.isPaused()){
                        rotation.resume();
                        bgRotation.resume();
                    }else{
                        rotation.start();
                        bgRotation.start();
                    }
                    startTimer();
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });
    }

    private void loadMbook(){
        // On success the data is shown and, when typeIndex is "1", the book is saved to the
        // database unless a row with the same bookId already exists, so opening it again adds no
        // second row.
        GTFileUtil.getGTFile(audioModel, new GTFileUtil.GetMbookListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void getMbook(final GTFileModel model) {
                setData(model);
                helper.showContent();//显示正常结果的布局View
                if(audioModel.getTypeIndex()!=null&&audioModel.getTypeIndex().equals("1")){
                    MbookModel mbookModel = DBUtil.getObject(MbookModel.class,"bookId = "+ audioModel.getBookId(),null);
                    if (mbookModel==null){
                        DBUtil.save(audioModel);
                    }
                }
            }

            @Override
            public void getMbookError(Exception e) {
                // The error view's retry button calls loadMbook again through the listener set in
                // initView.
                helper.showError();//显示错误提示的布局View
                System.out.println("日志输出:"+"解析错误");
            }
        });
    }

    @OnClick(R.id.btn_goBack)
    public void goBackAction(){
        finish();
    }

    @OnClick(R.id.btn_play)
    public void playAction(ImageButton button){
        // The button's selected state is the play state: it is flipped first, then a selected
        // button means play.
        button.setSelected(!button.isSelected());
        if (button.isSelected()){
            // The first play starts both animators from 0 degrees; later plays resume them if they
            // are paused.
            if(isFirst){
                isFirst = false;
                mediaPlayerUtil.start();
                rotation.start();
                bgRotation.start();
            }else{
                mediaPlayerUtil.start();
                if(rotation.isPaused()){
                    rotation.resume();
                    bgRotation.resume();
                }else{
                    rotation.start();
                    bgRotation.start();
                }
            }

            startTimer();
            // The screen stays on only while playing; each pause path clears this flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            rotation.pause();
            bgRotation.pause();
            mediaPlayerUtil.pause();
            stopTimer();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @OnClick(R.id.btn_xunhuan)
    public void cycleAction(Button button){
        // The selected state is also the loop flag; the toast says whether looping is now on or
        // off.
        button.setSelected(!button.isSelected());
        isLoopPlay = button.isSelected();
        System.out.println("日志输出:"+isLoopPlay);
        if (button.isSelected()){
            ToastUtil.centerToast("开启循环播放");
        }else{
            ToastUtil.centerToast("关闭循环播放");
        }
    }

    @OnClick(R.id.btn_dingshi)
    public void timingAction(){
        // The list index picks stopAfterTime, the stop-after delay in seconds, e.g. index 1 gives
        // 60*15 = 900. Index 0 sets stopAfterTime to 1 and starts no play timer.
        String[] titles = {"当前故事会停止播放", "15分钟后停止播放", "30分钟后停止播放", "60分钟后停止播放", "90分钟后停止播放"};
        // The dialog opens with the last saved choice marked, or with index 0 if none is saved.
        int selectIndex = PrefUtils.getInt(this,"selectIndex",0);
        new MaterialDialog.Builder(this)
                .items(titles)
                .itemsColor(Color.BLACK)
                .itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        PrefUtils.setInt(LSPlayAudioMbookActivity.this,"selectIndex",which);
                        // A new choice replaces the earlier one: its timer stops and the count
                        // starts again.
                        stopPlayTimer();
                        time = 0;

                        switch (which){
                            case 0:
                                stopAfterTime = 1;
                                break;
                            case 1:
                                stopAfterTime = 60*15;
                                startPlayTimer();
                                break;
                            case 2:
                                stopAfterTime = 60*30;
                                startPlayTimer();
                                break;
                            case 3:
                                stopAfterTime = 60*60;
                                startPlayTimer();
                                break;
                            case 4:
                                stopAfterTime = 60*90;
                                startPlayTimer();
                                break;
                        }

                        return true;
                    }
                })
                .show();
    }

    private void setData(GTFileModel gtFileModel) {
        // Each unit map is written to JSON and read back, which turns the string map into a typed
        // GTFileUnitModel.
        List<GTFileUnitModel> unitData = new ArrayList<>();
        for (int i = 0; i < gtFileModel.unitData.size(); i++) {
            HashMap<String, String> map = gtFileModel.unitData.get(i);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(map);
            GTFileUnitModel unitModel = gson.fromJson(jsonStr, GTFileUnitModel.class);
            unitData.add(unitModel);
        }
        tv_bookName.setText(audioModel.getBookName());
        // The progress HUD covers decoding and stays up until the UI-thread step below hides it.
        HUDUtil.show(LSPlayAudioMbookActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first unit is played; an empty unitData list makes this get throw.
                unitModel = unitData.get(0);
                final String unitImgBase64Str = unitModel.getUintImage();
                final Bitmap img = GTFileUtil.base64ToBitmap(unitImgBase64Str);
                final Bitmap blurImg = FastBlurUtil.toBlur(img, 2);
                String base64Str = unitModel.getRecordData();
                byte[] recordBytes = Base64.decode(base64Str, Base64.DEFAULT);

                // The audio is prepared from the decoded bytes off the UI thread; its duration is
                // read only afterwards, on the UI thread.
                mediaPlayerUtil.prePlayMp3FromBytes(LSPlayAudioMbookActivity.this, recordBytes);

                // The views can only be changed on the UI thread, so the decoded bitmaps are
                // handed over there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HUDUtil.hide();
                        img_bgImageView.setImageBitmap(blurImg);
                        imageView.setImageBitmap(img);
                        // The bar's max is the duration in whole seconds, floored at 0; e.g.
                        // 125500 ms gives 125.
                        bubbleSeekBar.getConfigBuilder().min(0).max(mediaPlayerUtil.getDuration() / 1000 >= 0 ? mediaPlayerUtil.getDuration() / 1000 : 0).build();
                        System.out.println("打印时长："+mediaPlayerUtil.getDuration());
                    }
                });
            }
        }).start();
    }

    private void startTimer(){
        if(null == timer){
            timer = new Timer();
        }
        // The first tick runs at once, then one every 1000 ms; each tick adds one second to the
        // bar and the timer stops when the bar reaches its max.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // the bar is a view, so it moves on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int value = bubbleSeekBar.getProgress();
                        value = value + 1;
                        bubbleSeekBar.setProgress(value);
                        if(value == bubbleSeekBar.getMax()){
                            stopTimer();
                        }
                    }
                });
            }
        }, 0, 1000);

    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is cleared and the next
     * startTimer makes a fresh one.
     */
    private void stopTimer(){
        if(null != timer){
            timer.cancel();
            timer = null;
        }
    }

    private void startPlayTimer(){
        if(null == playTimer){
            playTimer = new Timer();
        }
        playTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Counts one tick per second. When the count reaches stopAfterTime, playback pauses
                // on the UI thread as the pause button pauses it, and the count restarts at 0. The
                // first tick runs at once, so 900 is reached about 899 s later.
                time = time + 1;
                if(time == stopAfterTime){
                    time = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rotation.pause();
                            bgRotation.pause();
                            mediaPlayerUtil.pause();
                            btn_play.setSelected(false);
                            // The bar timer stops too, so the bar stays where playback paused.
                            stopTimer();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Cleared for the same reason as in stopTimer, so a later choice gets a new Timer.
     */
    private void stopPlayTimer(){
        if(null != playTimer){
            playTimer.cancel();
            playTimer = null;
        }
    }
}
