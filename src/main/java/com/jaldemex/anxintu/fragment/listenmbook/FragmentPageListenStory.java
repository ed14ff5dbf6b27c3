/*
 * Shows a paged three-column grid of audio story books loaded from a server, with a sideways strip
 * of category shortcuts as the grid's header. Refresh, load-more, a category tap and the error
 * retry all end in loadData, which posts the shared page and catalog fields as JSON. loadData adds
 * the returned books to dataArray, the list the grid adapter draws from, and pads each non-empty
 * successful batch with empty MbookModel placeholders so the last row is full. clickIndex holds
 * the active category and decides whether grid cells show the "new" badge. Tapping a real book
 * opens the player activity with that model.
 */
package com.jaldemex.anxintu.fragment.listenmbook;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldemex.anxintu.global.GlobalConstans;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.activity.listenmbook.LSPlayAudioMbookActivity;
import com.jaldemex.anxintu.base.BaseFragment;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.MbookModels;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.ToastUtil;
import com.jaldemex.anxintu.utils.UiUtils;
import com.jaldemex.anxintu.utils.Util;
import com.google.gson.Gson;
import com.helper.loadviewhelper.help.OnLoadViewListener;
import com.helper.loadviewhelper.load.LoadViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class FragmentPageListenStory extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView_all)
    RecyclerView recyclerView_all;

    private RecyclerView recyclerView_item;

    //这些数据是fragmentlistenstory_header 里面RecyclerView的数据源
    private ArrayList<String> itemDatas;
    /**
     * Matched to itemDatas by index: both hold eight entries, and RecyclerViewItemAdapter reads
     * both at the same position.
     */
    private ArrayList<Integer> itemImgs;

    private ArrayList<String> urls;

    private LinearLayoutManager mLayoutManager_all;
    private LinearLayoutManager mLayoutManager_item;
    private RecyclerViewItemAdapter adapter_item;
    private RecyclerViewAllAdapter adapter_all;
    private LoadViewHelper helper;
    /**
     * -1 means no category is selected, which is set in the constructor and on refresh. Otherwise
     * it is the index of the tapped shortcut. The grid adapter reads it to decide on the badge.
     */
    private int clickIndex;
    /**
     * 1-based page number sent as currentPage. A value of 1 makes loadData clear dataArray first.
     */
    private int page;
    /**
     * This is the same list object handed to adapter_all, so changes here followed by
     * notifyDataSetChanged are what the grid shows. Placeholder entries have a null cover URL.
     */
    private ArrayList<MbookModel> dataArray;
    /**
     * Stays null until a refresh or a category tap sets it, and is sent as it stands.
     */
    private String catalog;

    public FragmentPageListenStory(){
        this.dataArray = new ArrayList<MbookModel>();
        this.urls = new ArrayList<String>(Arrays.asList("http://f.hiphotos.baidu.com/image/pic/item/503d269759ee3d6db032f61b48166d224e4ade6e.jpg",
                "http://a.hiphotos.baidu.com/image/pic/item/500fd9f9d72a6059f550a1832334349b023bbae3.jpg",
                "http://d.hiphotos.baidu.com/image/pic/item/a044ad345982b2b713b5ad7d3aadcbef76099b65.jpg"));
        this.itemDatas = new ArrayList<>(Arrays.asList("情商培养","情绪管理","习惯与成长","探索与百科","奇思妙想","温馨感人","睡前故事","更多故事"));
        this.itemImgs = new ArrayList<>(Arrays.asList(R.drawable.qingshangpeiyang,R.drawable.qingxuguanli,
                R.drawable.xiguanpeiyang,R.drawable.renzhitansuo,R.drawable.qingshangpeiyang,
                R.drawable.qingxuguanli,R.drawable.xiguanpeiyang,R.drawable.renzhitansuo));
        this.clickIndex = -1;
        this.page = 1;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragmentlistenstory_parent;
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        super.initView(inflateView, savedInstanceState);

        View headerView = UiUtils.inflate(R.layout.fragmentlistenstory_header);

        //先初始化all的RecyclerView
        mLayoutManager_all = new GridLayoutManager(UiUtils.getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView_all.setLayoutManager(mLayoutManager_all);
        recyclerView_all.setHasFixedSize(true);
        adapter_all = new RecyclerViewAllAdapter(R.layout.recyclerview_item_listenstory_all,dataArray);
        recyclerView_all.setAdapter(adapter_all);
        adapter_all.setUpFetchEnable(true);

        recyclerView_item = headerView.findViewById(R.id.recyclerView_item);

        // One span on a horizontal grid gives a single row that scrolls sideways.
        mLayoutManager_item = new GridLayoutManager(UiUtils.getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView_item.setLayoutManager(mLayoutManager_item);
        recyclerView_item.setHasFixedSize(true);
        adapter_item = new RecyclerViewItemAdapter(R.layout.recyclerview_item_lookmbook_item, itemDatas);
        recyclerView_item.setAdapter(adapter_item);
        // The category strip is only reachable through this header, so it scrolls away with the
        // grid.
        adapter_all.setHeaderView(headerView);
    }

    @Override
    public void initListener() {
        super.initListener();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener(){

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh drops any category filter and goes back to the first page.
                clickIndex = -1;
                page = 1;
                catalog = "";
                loadData();
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request; onError lowers it again so a failed page
                // can be asked for again.
                page++;
                loadData();
            }
        });

        adapter_all.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MbookModel model = dataArray.get(position);
                // Padding placeholders have no cover URL, so tapping one does nothing.
                if(model.getBookCoverUrl() != null){
                    // This sets the field on the object held in dataArray itself, not on a copy.
                    model.typeIndex = "1";
                    Intent intent = new Intent(UiUtils.getContext(), LSPlayAudioMbookActivity.class);
                    intent.putExtra("model", model);
                    startActivity(intent);
                }
            }
        });

        adapter_item.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String title = itemDatas.get(position);
                // The last shortcut label is sent to the server as a different catalog value.
                if(title.equals("更多故事")){
                    title = "未分类";
                }
                clickIndex = position;
                catalog = title;
                page = 1;
                // The HUD shown here is hidden in both onError and onResponse.
                HUDUtil.show(getActivity(),"");
                loadData();
            }
        });
    }

    @Override
    public void loadingData() {
        super.loadingData();

        // Wraps the grid so it can show loading, error and content states. Retry runs loadData
        // again with the current page and catalog.
        helper = new LoadViewHelper(recyclerView_all);
        helper.showLoading();
        helper.setListener(new OnLoadViewListener() {
            @Override
            public void onRetryClick() {
                helper.showLoading();
                loadData();
            }
        });
        loadData();
    }

    private void loadData(){

        HashMap<String, String> params = new HashMap<>();
        params.put("appsecret", UserModel.getUserModel().getAppsct());
        params.put("catalog",catalog);
        params.put("currentPage",page+"");
        // Eighteen is a multiple of three, so a full page needs no padding and only a short page
        // gets placeholders.
        params.put("pageSize","18");

        // The list is emptied before the request is sent, so the grid is blank even if the request
        // fails.
        if(page == 1){
            dataArray.clear();
            adapter_all.notifyDataSetChanged();
        }

        //日志里不输出appsecret
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("appsecret");
        System.out.println("日志输出: " + "音频参数" + logParams);

        OkHttpUtils
                .postString()
                .url(GlobalConstans.GET_AUDIOLIST_URL)
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        HUDUtil.hide();
                        helper.showError();
                        // the failed page is asked for again by the next load-more
                        if (page > 1) page--;

                        // Both are finished whichever gesture started the load, so neither
                        // indicator stays spinning.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();

                        System.out.println("\u65e5\u5fd7\u8f93\u51fa:" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        MbookModels model = gson.fromJson(response,MbookModels.class);
                        List<MbookModel> tempList = model.mbookList;
                        System.out.println("\u65e5\u5fd7\u8f93\u51fa: \u97f3\u9891\u6570\u636e" + response);
                        // A ret of "0" means success; any other value shows the server's error
                        // text as a toast.
                        if("0".equals(model.ret)){

                            if(tempList.size() > 0){
                                dataArray.addAll(tempList);
                                // Padding is applied to the whole list after appending. For
                                // example, if 20 items are loaded, 20 % 3 = 2, so one placeholder
                                // is added to make 21.
                                splitList(dataArray);
                                adapter_all.notifyDataSetChanged();
                            }

                        }else{

                            System.out.println("\u65e5\u5fd7\u8f93\u51fa:" + response);
                            ToastUtil.centerToast(model.error);
                        }

                        // Whether or not the result succeeded, the HUD is hidden and the content
                        // state replaces the loading or error view.
                        HUDUtil.hide();
                        helper.showContent();

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    }

                });

    }

    /**
     * Appends empty MbookModel objects until the size is a multiple of 3. The list is changed in
     * place, and a size that is already divisible, including 0, is left as it is.
     */
    private void splitList(List list){

        if(list.size() % 3 != 0){

            int count = list.size() % 3;
            for (int i = 0; i < (3 - count); i++) {
                MbookModel m = new MbookModel();
                list.add(m);
            }

        }

    }

    /**
     * Draws one book cell. A cell's column is worked out from its layout position, so any change
     * to the header count shifts the columns.
     */
    private class RecyclerViewAllAdapter extends BaseQuickAdapter<MbookModel,BaseViewHolder>{

        public RecyclerViewAllAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MbookModel item) {
            ImageView imageView = helper.getView(R.id.imageView);
            ImageView bg_mbooklist = helper.getView(R.id.bg_mbooklist);
            ImageView bg_mbooklist_ban = helper.getView(R.id.bg_mbooklist_ban);
            ImageView img_xin = helper.getView(R.id.img_xin);
            TextView tv_bookName = helper.getView(R.id.tv_bookName);

            // Both alignment rules are cleared first because cells are recycled; otherwise a
            // reused cell could keep a rule from its last position.
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)bg_mbooklist.getLayoutParams();                         //取控件bg_mbooklist当前的布局参数
            layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

            // Layout positions 1, 2 and 3 make up the first row: 1 % 3 = 1 aligns right with
            // bottom1, 2 % 3 = 2 uses bottom2, and 3 % 3 = 0 aligns left with bottom3.
            if(helper.getLayoutPosition() % 3 == 1){
                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);                     //控件bg_mbooklist布局中的相对位置
                bg_mbooklist.setLayoutParams(layout);
                bg_mbooklist_ban.setImageDrawable(getResources().getDrawable(R.drawable.bottom1));
            }

            if(helper.getLayoutPosition() % 3 == 2){
                bg_mbooklist_ban.setImageDrawable(getResources().getDrawable(R.drawable.bottom2));
            }

            if(helper.getLayoutPosition() % 3 == 0){
                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);                     //控件bg_mbooklist布局中的相对位置
                bg_mbooklist.setLayoutParams(layout);
                bg_mbooklist_ban.setImageDrawable(getResources().getDrawable(R.drawable.bottom3));
            }

            Glide.with(UiUtils.getContext()).load(item.getBookCoverUrl()).into(imageView);
            System.out.println("\u65e5\u5fd7\u8f93\u51fa:" + helper.getLayoutPosition());

            tv_bookName.setText(item.getBookName());

            // With no category selected, layout positions 1 to 10, which are the first ten books,
            // get the badge. A filtered list never shows it.
            if(clickIndex == -1){
                if(helper.getLayoutPosition()<=10){
                    img_xin.setVisibility(View.VISIBLE);
                }else{
                    img_xin.setVisibility(View.GONE);
                }

            }else{
                img_xin.setVisibility(View.GONE);
            }

            // For a placeholder, the background and name are hidden and the bottom strip is pinned
            // to the cell's bottom. For a real book the pin is cleared so a recycled cell looks
            // correct.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bg_mbooklist_ban.getLayoutParams();
            if(item.getBookCoverUrl() == null){
                bg_mbooklist.setVisibility(View.GONE);
                tv_bookName.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            }else{
                bg_mbooklist.setVisibility(View.VISIBLE);
                tv_bookName.setVisibility(View.VISIBLE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            }
        }
    }

    /**
     * Draws one category tile. This adapter has no header, so layout position equals list index.
     */
    private class RecyclerViewItemAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

        public RecyclerViewItemAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView img_item = helper.getView(R.id.img_item);
            TextView tv_title = helper.getView(R.id.tv_title);
            // Reads the title and icon by position, not from item, so itemDatas and itemImgs must
            // stay the same length and in the same order.
            tv_title.setText(itemDatas.get(helper.getLayoutPosition()));
            int i = itemImgs.get(helper.getLayoutPosition());
            Drawable drawable = getResources().getDrawable(i);
            img_item.setImageDrawable(drawable);

            // Subtracts 2 × 15 dp from the screen width and divides by 4, so about four square
            // tiles fit across. For example, a 1080 px screen where Util.dip2px(30) returns 90
            // gives (1080 − 90) / 4 = 247 px per tile.
            int itemW = (Util.getScreenW() - Util.dip2px(2 * 15))/4;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_item.getLayoutParams();
            layoutParams.width = itemW;
            layoutParams.height = itemW;
            img_item.setLayoutParams(layoutParams);
        }
    }
}
