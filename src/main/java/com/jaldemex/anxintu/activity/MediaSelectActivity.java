/*
 * initView reads the mode and limit from the intent, queries the external audio table once, and
 * builds two parallel lists: model objects in audios and display strings in the adapter. A
 * ListView position indexes both, so they must stay in the same order. Selection state lives only
 * in the ListView's checked items, which confirmAction reads back. Both exit paths go through
 * finishWith.
 */
package com.jaldemex.anxintu.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.localmediaselecter.model.ModelLocalAudio;
import com.example.localmediaselecter.utils.Constant;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActivity;
import com.jaldemex.anxintu.utils.AudioUtil;
import com.jaldemex.anxintu.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Lists the device's audio files. Single mode returns the tapped file at once; multi mode
 * toggles up to max_num files and returns them on 确定. The result extra "data" is an
 * ArrayList<ModelLocalAudio>.
 */
public class MediaSelectActivity extends BaseActivity {

    @BindView(R.id.lv_audio)
    ListView lv_audio;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    /**
     * Filled only in initView; row i of the list shows audios.get(i).
     */
    private ArrayList<ModelLocalAudio> audios = new ArrayList<>();
    private boolean multi;
    private int maxNum;

    @Override
    public int getContentViewId() {
        return R.layout.activity_mediaselect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any mode other than MUTI_MODEL, including a missing extra, means single mode.
        multi = getIntent().getIntExtra(Constant.MODEL_KEY, Constant.SINGLE_MODEL) == Constant.MUTI_MODEL;
        maxNum = getIntent().getIntExtra(Constant.MAX_NUM, Constant.DEFAULT_NUM);

        ArrayList<String> rows = new ArrayList<>();
        // No selection and no sort order, so rows keep the provider's order; a null cursor leaves
        // both lists empty.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indices follow the projection: 0 path, 1 name, 2 duration.
                ModelLocalAudio audio = new ModelLocalAudio(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
                audios.add(audio);
                rows.add(audio.getDisplayName() + "    " + AudioUtil.timeConver(audio.getDuration()));
            }
            cursor.close();
        }
        if (audios.isEmpty()) {
            ToastUtil.centerToast("没有找到音频文件");
        }

        // Single mode uses CHOICE_MODE_NONE, so a tap only fires the listener and no check state
        // is kept.
        lv_audio.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        lv_audio.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, rows));
        btn_confirm.setVisibility(multi ? View.VISIBLE : View.GONE);
        lv_audio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multi) {
                    ArrayList<ModelLocalAudio> result = new ArrayList<>();
                    result.add(audios.get(position));
                    finishWith(result);
                } else if (lv_audio.getCheckedItemCount() > maxNum) {
                    lv_audio.setItemChecked(position, false);
                    ToastUtil.centerToast("最多选择" + maxNum + "个");
                }
            }
        });
    }

    @OnClick(R.id.btn_confirm)
    public void confirmAction() {
        ArrayList<ModelLocalAudio> result = new ArrayList<>();
        for (int i = 0; i < audios.size(); i++) {
            if (lv_audio.isItemChecked(i)) {
                result.add(audios.get(i));
            }
        }
        // With nothing checked the screen stays open.
        if (result.isEmpty()) {
            ToastUtil.centerToast("请选择音频");
            return;
        }
        finishWith(result);
    }

    /**
     * Sets RESULT_OK with the list under "data" and closes; backing out instead leaves the default
     * cancelled result.
     */
    private void finishWith(ArrayList<ModelLocalAudio> result) {
        Intent intent = new Intent();
        intent.putExtra("data", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
