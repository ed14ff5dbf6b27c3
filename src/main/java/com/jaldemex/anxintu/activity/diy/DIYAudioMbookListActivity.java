/*
 * Lists picture books fetched from the server and lets the user play, edit, delete, or start a new
 * one. loadData posts the app secret to GET_MBOOKLIST_URL, keeps only entries whose type is "1",
 * and refills the data list that the adapter draws from. The first load, pull-to-refresh, and a
 * refresh flag returned in a result all go through loadData. Tapping a row opens
 * LSPlayAudioMbookActivity, the row's edit button opens DIYMakeAudioMbookActivity with the item, a
 * confirmed long press deletes it, and the title bar's right text opens an image picker whose
 * result starts DIYMakeAudioMbookActivity for a new book.
 */
package com.jaldemex.anxintu.activity.diy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.activity.listenmbook.LSPlayAudioMbookActivity;
import com.jaldemex.anxintu.base.BaseActionBarActivity;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.MbookModels;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.AudioUtil;
import com.jaldemex.anxintu.utils.DateUtil;
import com.jaldemex.anxintu.utils.GTFileUtil;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

//原创绘本
public class DIYAudioMbookListActivity extends BaseActionBarActivity
{

    private LinearLayoutManager mLayoutManager;//recyclerView相关
    private RecyclerViewAdapter mAdapter; //适配器
    /**
     * The adapter is built on this same list object. loadData and the delete handler therefore
     * change it in place and then call notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<MbookModel> data; //原创绘本列表
    /**
     * Request code for the cover picker opened from the title bar. onActivityResult checks it
     * before starting DIYMakeAudioMbookActivity.
     */
    private static final int RESULT_LOAD_SINGLEIMAGE = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @Override
    public int getContentViewId() {
        return R.layout.activity_diy_audiombooklist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // init must run before initListener, because the listeners are attached to mAdapter, which
        // init creates.
        init();
        initListener();
        loadData();
    }


    private void init()
    {
        data = new ArrayList<>(); //数据源初始化

        mLayoutManager = new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new RecyclerViewAdapter(R.layout.recyclerview_item_originalmbook, data);
        recyclerView.setAdapter(mAdapter);
    }

    private void initListener()
    {
        //actionbar
        actionbar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                //右侧按钮：选择图片新建绘本
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    // Opens a single-select picker; its paths arrive in onActivityResult under
                    // RESULT_LOAD_SINGLEIMAGE.
                    ImageSelectorUtils.openPhoto(DIYAudioMbookListActivity.this, RESULT_LOAD_SINGLEIMAGE, true, 0);
                }
            }
        });


        //刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        //播放
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into data, the list the adapter shares.
                MbookModel model = data.get(position);
                Intent intent = new Intent(UiUtils.getContext(), LSPlayAudioMbookActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });

        //长按删除
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is captured at the time of the long press and read again only if the
                // user confirms.
                new MaterialDialog.Builder(DIYAudioMbookListActivity.this)
                        .content("确定要删除这个绘本吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only the positive button deletes; any other action just closes
                                // the dialog. The row is removed from the list and redrawn before
                                // GTFileUtil.delMbook removes the stored book.
                                if (which == DialogAction.POSITIVE) {
                                    MbookModel model = data.get(position);
                                    data.remove(model);
                                    mAdapter.notifyDataSetChanged();
                                    GTFileUtil.delMbook(model);

                                    ToastUtil.centerToast("删除成功");
                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press.
                return true;
            }
        });

    }


    private void loadData(){
        // Parameters are serialised by Gson into a JSON body rather than sent as form fields.
        // getreadonly is always sent as "1".
        Map<String, String> params = new HashMap<String, String>();
        params.put("appsecret",  UserModel.getUserModel().getAppsct());
        params.put("getreadonly",  "1");
        // Both callbacks hide the HUD and stop the refresh spinner, so neither stays on after a
        // failed or successful request.
        HUDUtil.show(this, "加载中...");
        OkHttpUtils
                .postString()//
                .url(GlobalConstans.GET_MBOOKLIST_URL)//
                .content(new Gson().toJson(params))//
                .mediaType(MediaType.parse("application/json; charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HUDUtil.hide();
                        swipeRefresh.setRefreshing(false);
                        ToastUtil.centerToast("网络异常");
                        System.out.println("日志输出:" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HUDUtil.hide();
                        swipeRefresh.setRefreshing(false);
                        Gson gson = new Gson();
                        MbookModels model = gson.fromJson(response, MbookModels.class);
                        // The list is cleared before filtering, so each load replaces the rows
                        // instead of adding to them. A response with no books leaves the list
                        // empty. For example, entries with types "1", "2", "1" give two rows.
                        data.clear();
                        if (model.date2MBooksMap != null && model.date2MBooksMap.size() > 0){
                            for(int i= 0; i < model.date2MBooksMap.size(); ++i) {
                                MbookModel mbookModel = model.date2MBooksMap.get(i);
                                // type is compared as a string, and an entry with a null type
                                // throws here.
                                if (mbookModel.type.equals("1"))
                                {
                                    data.add(mbookModel);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a missing result intent is ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == RESULT_LOAD_SINGLEIMAGE)
            {
                if (data != null)
                {
                    ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                    Intent intent = new Intent(getApplicationContext(),DIYMakeAudioMbookActivity.class);
                    intent.putStringArrayListExtra("imgPaths", pathList);
                    startActivity(intent);
                }
            }

            // This check runs for every result code, not only the picker. A CODE_REFRESH extra of
            // true, with CODE_REFRESH inherited from the base activity, reloads the list from the
            // server.
            boolean isRefresh = data.getBooleanExtra(CODE_REFRESH ,  false);
            if(isRefresh){
                loadData();
            }
        }
    }

    /**
     * Binds each MbookModel to recyclerview_item_originalmbook, filling the date, name, duration,
     * author, cover, and edit button.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<MbookModel, BaseViewHolder>
    {
        public RecyclerViewAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MbookModel item) {
            // createTime and bookLength are parsed as long strings. createTime is treated as
            // milliseconds and formatted twice: once as year and month for the header, once as the
            // two-digit day.
            String yearMon = DateUtil.milliseconds2String(Long.parseLong(item.getCreateTime()), new SimpleDateFormat("yyyy年MM月"));
            String day = DateUtil.milliseconds2String(Long.parseLong(item.getCreateTime()), new SimpleDateFormat("dd"));
            final Button btn_edit = helper.getView(R.id.btn_edit); //编辑

            helper.setText(R.id.tv_year, yearMon)//
                    .setText(R.id.tv_day, day)//
                    .setText(R.id.tv_bookName, item.getBookName())//
                    .setText(R.id.tv_duration, AudioUtil.timeConver(Long.parseLong(item.getBookLength())))//
                    .setText(R.id.tv_author, item.getBookAuthor());//


            //封面
            ImageView img = helper.getView(R.id.img_cover);
            // Glide loads the cover URL into the row's ImageView, which the list may reuse for
            // other items.
            Glide.with(getApplicationContext())
                    .load(item.getBookCoverUrl())
                    .into(img);


            // A new listener is set on every bind, so a reused row's edit button opens the item
            // currently bound to that row.
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DIYAudioMbookListActivity.this,DIYMakeAudioMbookActivity.class);
                    intent.putExtra("editModel",item);
                    startActivity(intent);
                }
            });
        }

    }
}
