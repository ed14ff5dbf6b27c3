/*
 * Lists the stored picture-book records whose typeIndex is "1" as a vertical history list. Tapping
 * a row opens the record in LSPlayAudioMbookActivity, and a confirmed long press deletes it from
 * both the list and the database. initView reads every MbookModel from DBUtil once, filters them
 * into listenMbooks, and hands that same list object to the adapter. The rows therefore change
 * only when listenMbooks is edited and notifyDataSetChanged is called. The loading helper picks
 * the empty or content view only during initView.
 */
package com.jaldemex.anxintu.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.activity.listenmbook.LSPlayAudioMbookActivity;
import com.jaldemex.anxintu.base.BaseFragment;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.DateUtil;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.helper.loadviewhelper.load.LoadViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentPageListenMbookHistory extends BaseFragment {

    /**
     * Backs the adapter directly, and the click handlers index into it by adapter position, so it
     * must stay in the same order as the displayed rows.
     */
    List<MbookModel>listenMbooks;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewAdapter mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragmentlistenmbookhistory;
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        super.initView(inflateView, savedInstanceState);

        listenMbooks=new ArrayList<>();
        // Wraps recyclerView so it can swap in a loading, empty or content view; loading shows
        // first, before the database read below.
        final LoadViewHelper loadViewHelper=new LoadViewHelper(recyclerView);
        loadViewHelper.showLoading();

        // Drafts have no typeIndex and show on neither page. Records with "0" go to the look-history page
        // instead, so a record appears on at most one of the two pages.
        List<MbookModel>mbookModels=DBUtil.getObjects(MbookModel.class);
        for( int i=0;i<mbookModels.size();i++ )
        {
            MbookModel model=mbookModels.get(i);
            if( "1".equals(model.getTypeIndex()) )
            {
                listenMbooks.add(model);
            }
        }

        // Decided once from the filtered count, so five stored records that all have typeIndex "0"
        // still give the empty view here.
        if( listenMbooks.size()==0 )
        {
            loadViewHelper.showEmpty();
        }
        else
            loadViewHelper.showContent();

        mLayoutManager = new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter=new RecyclerViewAdapter(R.layout.recyclerview_item_listenermbookhistory,listenMbooks);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(UiUtils.getContext(), LSPlayAudioMbookActivity.class);
                // The player reads the record from the "model" extra; position indexes
                // listenMbooks, which matches the adapter's rows one to one.
                intent.putExtra("model",listenMbooks.get(position));
                startActivity(intent);
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {

                new MaterialDialog.Builder(getActivity())
                        .content("确定要删除这个绘本吗？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if( which==DialogAction.POSITIVE )
                                {
                                    // position was captured when the long press happened, and the
                                    // record is looked up only after the user confirms.
                                    MbookModel model=listenMbooks.get(position);

                                    // The in-memory list and the stored record are removed in
                                    // separate steps: without the first the row would linger, and
                                    // without the second it would return on the next initView.
                                    listenMbooks.remove(model);
                                    mAdapter.notifyDataSetChanged();

                                    DBUtil.delObject(model);
                                    ToastUtil.centerToast("删除成功");
                                }
                            }
                        }
                        ).show();

                // Returning true consumes the long press, so the row's tap handler does not also
                // fire.
                return true;
            }
        });
    }

     private class RecyclerViewAdapter extends BaseQuickAdapter<MbookModel, BaseViewHolder> {

        public RecyclerViewAdapter(int layoutResId, @Nullable List<MbookModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MbookModel item) {

            // createTime must hold a decimal count of milliseconds, or Long.parseLong throws;
            // despite its name, yearMon gets the full year, month and day in the pattern's 年/月/日
            // form.
            String yearMon=DateUtil.milliseconds2String(Long.parseLong(item.getCreateTime()),new SimpleDateFormat("yyyy年MM月dd日"));

            helper.setText(R.id.tv_date,yearMon)
                    .setText(R.id.tv_bookName,item.getBookName());
            ImageView img = helper.getView(R.id.img_cover);
            // Glide ties the request to img, so a recycled row's earlier cover load gives way to
            // this one.
            Glide.with(UiUtils.getContext()).load(item.getBookCoverUrl()).into(img);
        }
    }
}
