/*
 * Shows the user's server-side graphic picture books, those with type "0", in a list the user can
 * pull to refresh. loadData posts the user's app secret to GET_MBOOKLIST_URL, parses the reply
 * with Gson into MbookModels and refills the data list the adapter draws. It runs at start, on
 * pull-to-refresh, and when a returning screen asks for a refresh. The title bar's right text
 * opens the add screen, a tap plays a book, a long press deletes one after confirmation, and each
 * row's edit button opens the unit editor. init must come first, because initListener and loadData
 * both use mAdapter.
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
import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.activity.lookmbook.LMPlayGraphicMbookActivity;
import com.jaldemex.anxintu.base.BaseActionBarActivity;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.MbookModels;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.AudioUtil;
import com.jaldemex.anxintu.utils.DateUtil;
import com.jaldemex.anxintu.utils.GTFileUtil;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.HttpUtils;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DIYGraphicMbookListActivity extends BaseActionBarActivity {

    /**
     * Its spinner is turned off in both loadData callbacks, so a pull ends on failure as well as
     * on success.
     */
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewAdapter mAdapter;
    /**
     * Starts empty and is refilled only in loadData's success callback. The adapter holds this
     * same instance.
     */
    private List<MbookModel> data;

    @Override
    public int getContentViewId() {
        return R.layout.activity_diy_graphicmbooklist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
        initListener();
        loadData();
    }

    private void init(){

        data = new ArrayList<>();

        //创建默认的线性LayoutManager
        mLayoutManager = new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        //创建并设置Adapter
        mAdapter = new RecyclerViewAdapter(R.layout.recyclerview_item_originalmbook, data);
        recyclerView.setAdapter(mAdapter);
    }

    private void initListener(){

        actionbar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String s) {
                // Only the right text opens the add screen. Other actions are ignored here.
                if(action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    // This uses startActivity rather than startActivityForResult, so returning
                    // from the add screen does not by itself reach onActivityResult.
                    startActivity(new Intent(getApplicationContext(), DIYAddGraphicMbookActivity.class));
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(UiUtils.getContext(), LMPlayGraphicMbookActivity.class);
                // Position indexes directly into data, which the adapter also displays.
                intent.putExtra("model", data.get(position));
                startActivity(intent);
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {

                new MaterialDialog.Builder(DIYGraphicMbookListActivity.this)
                        .content("确定要删除这个绘本吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                // Only the confirm button deletes, because onAny fires for every
                                // button.
                                if (which == DialogAction.POSITIVE) {
                                    MbookModel model = data.get(position);
                                    data.remove(model);
                                    // The row is removed and redrawn before the model is passed to
                                    // GTFileUtil.delMbook; the toast follows once that call
                                    // returns.
                                    mAdapter.notifyDataSetChanged();
                                    GTFileUtil.delMbook(model);
                                    ToastUtil.centerToast("删除成功");
                                }
                            }
                        })
                        .show();

                return true;
            }
        });
    }

    private void loadData(){

        Map<String, String> params = new HashMap<>();
        // The app secret comes from the stored UserModel. getreadonly is sent as the literal "1".
        params.put("appsecret", UserModel.getUserModel().getAppsct());
        params.put("getreadonly", "1");
        // The loading HUD is hidden in both callbacks, so every request that reports back clears
        // it.
        HUDUtil.show(this, "加载中...");

        HttpUtils.post(GlobalConstans.GET_MBOOKLIST_URL, params, new HttpUtils.OnHttpCallback() {
            @Override
            public void onError(Exception e) {
                HUDUtil.hide();
                swipeRefresh.setRefreshing(false);
                ToastUtil.centerToast("网络异常");
                System.out.println("日志输出:" + e.getLocalizedMessage());
            }

            @Override
            public void onSucess(String result) {
                HUDUtil.hide();
                swipeRefresh.setRefreshing(false);
                Gson gson = new Gson();
                // data is cleared before filtering, so a reply whose date2MBooksMap is null or
                // empty leaves the screen empty.
                MbookModels mbookModels = gson.fromJson(result, MbookModels.class);
                data.clear();
                if(mbookModels.date2MBooksMap != null && mbookModels.date2MBooksMap.size() > 0){
                    for (int i = 0; i < mbookModels.date2MBooksMap.size(); i ++){
                        MbookModel model = mbookModels.date2MBooksMap.get(i);
                        // Only type "0" entries are kept. For example, entries of types "0", "1"
                        // and "0" produce two rows.
                        if(model.type.equals("0")) {
                            data.add(model);
                        }
                    }
                }
                // This is called once after the whole list is rebuilt rather than once per added
                // item.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads only when the returning screen sets RESULT_OK and CODE_REFRESH true. The parameter
     * named data shadows the field, so here data means the result Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK && data != null){
            boolean isRefresh = data.getBooleanExtra(BaseActionBarActivity.CODE_REFRESH, false);
            if(isRefresh){
                loadData();
            }
        }
    }

    /**
     * Same row layout as the draft box. Covers here are always URLs, because every row comes from
     * the server.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<MbookModel, BaseViewHolder> {

        public RecyclerViewAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MbookModel item) {

            Button btn_edit = helper.getView(R.id.btn_edit);

            // Here createTime must be a decimal count of milliseconds. A non-numeric value makes
            // Long.parseLong throw NumberFormatException while the row is bound.
            String yearMon = DateUtil.milliseconds2String(Long.parseLong(item.getCreateTime()), new SimpleDateFormat("yyyy年MM月"));
            String day = DateUtil.milliseconds2String(Long.parseLong(item.getCreateTime()), new SimpleDateFormat("dd"));
            helper
                    .setText(R.id.tv_year, yearMon)
                    .setText(R.id.tv_day, day)
                    .setText(R.id.tv_bookName, item.getBookName())
                    .setText(R.id.tv_duration, AudioUtil.timeConver(Long.parseLong(item.getBookLength())))
                    .setText(R.id.tv_author, item.getBookAuthor());

            ImageView img = helper.getView(R.id.img_cover);
            // Glide is given the application context, so the load is tied to the application
            // rather than to this screen's lifecycle.
            Glide.with(getApplicationContext())
                    .load(item.getBookCoverUrl())
                    .into(img);
            // The listener is reset on each bind so that a recycled row opens the editor for its
            // current item. The model is passed as "editModel".
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DIYGraphicMbookListActivity.this, DIYAddGraphicMbookUnitActivity.class);
                    intent.putExtra("editModel", item);
                    startActivity(intent);
                }
            });
        }
    }
}
