/*
 * Lists the picture books stored in the local database that have no book id, and lets the user
 * play, edit or delete them. init reads every MbookModel through DBUtil and keeps the matching
 * ones in the data list. It hands that same list to the adapter, so removing items from data and
 * calling notifyDataSetChanged updates the screen. A tap opens a player chosen by type, a long
 * press confirms deleting the row and its stored file, and each row's edit button opens an editor
 * chosen by type. init must run before initListener, because the listeners are attached to
 * mAdapter, which init creates.
 */
package com.jaldemex.anxintu.activity.diy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.activity.listenmbook.LSPlayAudioMbookActivity;
import com.jaldemex.anxintu.activity.lookmbook.LMPlayGraphicMbookActivity;
import com.jaldemex.anxintu.base.BaseActionBarActivity;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.utils.AudioUtil;
import com.jaldemex.anxintu.utils.BitmapUtil;
import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.DateUtil;
import com.jaldemex.anxintu.utils.FileUtil;
import com.jaldemex.anxintu.utils.GTFileUtil;
import com.jaldemex.anxintu.utils.UiUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DIYDraftBoxActivity extends BaseActionBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewAdapter mAdapter;
    /**
     * The adapter holds this same list object, and listeners look up models by adapter position,
     * so its order must match the rows on screen.
     */
    private List<MbookModel> data;

    @Override
    public int getContentViewId() {
        return R.layout.activity_diy_draftbox;
    }



    /**
     * The saved state is not used, and this class does not reload the drafts anywhere else.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
        initListener();


    }


    private void init(){
        data = new ArrayList<>();
        // When the database returns null or no rows, data stays empty and the list shows nothing.
        List<MbookModel> list = DBUtil.getObjects(MbookModel.class);
        data.clear();
        if(list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++ ){
                MbookModel model = list.get(i);
                // drafts are the books without a server id
                if(model.getBookId() == null || model.getBookId().equals(""))
                data.add(model);
            }
        }


        //创建默认的线性LayoutManager
        mLayoutManager = new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        //创建并设置Adapter
        mAdapter = new RecyclerViewAdapter(R.layout.recyclerview_item_originalmbook, data);
        recyclerView.setAdapter(mAdapter);
    }


    private void initListener(){


        // Type "0" opens the graphic player; any other type opens the audio player. Either way,
        // the whole model goes in the "model" extra.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                MbookModel model = data.get(position);

                if (model.type.equals("0")) {
                    Intent intent = new Intent(DIYDraftBoxActivity.this, LMPlayGraphicMbookActivity.class);
                    intent.putExtra("model", model);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(DIYDraftBoxActivity.this, LSPlayAudioMbookActivity.class);
                    intent.putExtra("model", model);
                    startActivity(intent);
                }
            }
        });

        // Returning true consumes the long press, so it does not also trigger the item click.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {

                new MaterialDialog.Builder(DIYDraftBoxActivity.this)
                        .content("确定要删除这个绘本吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                // onAny fires for every button, so this check makes sure that only
                                // the confirm button deletes.
                                if (which == DialogAction.POSITIVE) {
                                    // The position captured when the long press happened is used
                                    // to pick the model.
                                    MbookModel model = data.get(position);
                                    data.remove(model);
                                    // The model is removed from the list, the database, and
                                    // storage, where its file path is FILEPATH_BOX, a separator
                                    // and bookUrl; a bookUrl of "abc" gives FILEPATH_BOX/abc.
                                    DBUtil.delObject(model);
                                    FileUtil.deleteFile(GTFileUtil.FILEPATH_BOX + File.separator + model.getBookUrl());
                                    // This redraws every row because data has already shrunk by
                                    // one.
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        })
                        .show();

                return true;
            }
        });

    }


    /**
     * Binds each model to the original-book row layout. The list it draws from is the activity's
     * data field.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<MbookModel, BaseViewHolder> {

        public RecyclerViewAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MbookModel item) {

            // Here createTime is a yyyyMMddHHmmss string, which is then split into a year-month
            // label and a two-digit day. The server list screen instead parses it as milliseconds.
            Date date = DateUtil.string2Date("yyyyMMddHHmmss", item.getCreateTime());
            String yearMon = DateUtil.date2String(date, new SimpleDateFormat("yyyy年MM月"));
            String day = DateUtil.date2String(date, new SimpleDateFormat("dd"));
            helper
                    .setText(R.id.tv_year, yearMon)
                    .setText(R.id.tv_day, day)
                    .setText(R.id.tv_bookName, item.getBookName())
                    .setText(R.id.tv_duration, AudioUtil.timeConver(Long.valueOf(item.getBookLength())))
                    .setText(R.id.tv_author, item.getBookAuthor());

            ImageView img = helper.getView(R.id.img_cover);

            // An empty book id means the cover is held as a Base64 string and decoded on the spot.
            // Rows kept by init all have an empty id, so they take this branch. Books with an id
            // load their cover URL through Glide.
            if(TextUtils.isEmpty(item.getBookId())) {
                Bitmap bitmap = BitmapUtil.base64ToBitmap(item.getBookCoverUrl());
                img.setImageBitmap(bitmap);
            }
            else {
                Glide.with(getApplicationContext())
                        .load(item.getBookCoverUrl())
                        .into(img);
            }

            // The listener is set on every bind so that a recycled row's button refers to its
            // current item.
            Button btn_edit = helper.getView(R.id.btn_edit);
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type "1" opens the audio editor and any other type opens the graphic unit
                    // editor. In both cases the model is passed as "editModel".
                    if (item.type.equals("1")) {
                        Intent intent = new Intent(DIYDraftBoxActivity.this, DIYMakeAudioMbookActivity.class);
                        intent.putExtra("editModel", item);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(DIYDraftBoxActivity.this, DIYAddGraphicMbookUnitActivity.class);
                        intent.putExtra("editModel", item);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
