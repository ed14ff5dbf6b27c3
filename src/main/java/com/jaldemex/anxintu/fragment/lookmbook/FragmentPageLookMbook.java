/*
 * Shows a screen of books: a header holds an auto-playing image banner and a sideways strip of
 * eight category tiles, and below it sits a three-column grid of books fetched page by page over
 * HTTP. initView builds both lists, initListener wires pull-to-refresh, load-more and taps, and
 * loadingData starts the first request. Every fetch goes through loadData, which reads the shared
 * page, catalog and clickIndex fields set by those listeners. It appends parsed books to
 * dataArray, the grid adapter's own list, and pads that list to a full row. Tapping a book that
 * has a cover opens LMPlayGraphicMbookActivity with that model.
 */
package com.jaldemex.anxintu.fragment.lookmbook;

import android.content.Context;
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
import com.jaldemex.anxintu.activity.lookmbook.LMPlayGraphicMbookActivity;
import com.jaldemex.anxintu.base.BaseFragment;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.MbookModels;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.HUDUtil;
import com.jaldemex.anxintu.utils.HttpUtils;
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
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FragmentPageLookMbook extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView_all)
    RecyclerView recyclerView_all;
    /**
     * Created in initView from the header layout; onStart and onStop dereference it, so they
     * assume initView has already run.
     */
    private Banner banner;
    private RecyclerView recyclerView_item;
    private RecyclerViewAllAdapter adapter_all;
    private RecyclerViewItemAdapter adapter_item;
    private LinearLayoutManager mLayoutManager_item;
    private LinearLayoutManager mLayoutManager_all;
    /**
     * Backing list handed to adapter_all: loadData clears it and appends to it in place before
     * notifying, and grid clicks index straight into it.
     */
    private ArrayList<MbookModel> dataArray = new ArrayList<>();
    private LoadViewHelper helper;

    /**
     * Banner images; each entry must be a String because GlideImageLoader casts the path to
     * String. The system property "anxintu.banner" sets their host (runs and tests point it at
     * the server replacement on this machine).
     */
    private static final String BANNER_HOST = System.getProperty("anxintu.banner", "http://cdn.example/");
    private ArrayList<String> urls = new ArrayList<>(Arrays.asList(BANNER_HOST + "anxintu_1.jpg",
                                                                   BANNER_HOST + "anxintu_2.jpg",
                                                                   BANNER_HOST + "anxintu_3.jpg"));
    /**
     * Category titles for the header strip; itemImgs must keep the same length and order, because
     * RecyclerViewItemAdapter reads both at the same position.
     */
    private ArrayList<String> itemDatas = new ArrayList<>(Arrays.asList("情商培养","情绪管理","习惯与成长","探索与百科","奇思妙想","温馨感人","睡前故事","更多故事"));
    private ArrayList<Integer> itemImgs = new ArrayList<>(Arrays.asList(R.drawable.qingshangpeiyang,
                                                                        R.drawable.qingxuguanli,
                                                                        R.drawable.xiguanpeiyang,
                                                                        R.drawable.renzhitansuo,
                                                                        R.drawable.qingshangpeiyang,
                                                                        R.drawable.qingxuguanli,
                                                                        R.drawable.xiguanpeiyang,
                                                                        R.drawable.renzhitansuo));

    /**
     * Banner image loader: it casts each banner entry to String and loads it with Glide through
     * UiUtils.getContext() instead of the context the banner passes in.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(UiUtils.getContext()).load((String) path).into(imageView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragmentlookmbook_parent;
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        super.initView(inflateView, savedInstanceState);

        // The banner and category strip live in a header view that is later attached to
        // adapter_all, so they scroll with the book grid instead of staying fixed.
        View headerView = UiUtils.inflate(R.layout.fragmentlookmbook_header);
        banner = headerView.findViewById(R.id.banner);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(urls);
        banner.setDelayTime(4000);
        banner.start();
        recyclerView_item = headerView.findViewById(R.id.recyclerView_item);
        // A one-row horizontal grid turns the categories into a sideways-scrolling strip.
        mLayoutManager_item = new GridLayoutManager(UiUtils.getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView_item.setLayoutManager(mLayoutManager_item);
        recyclerView_item.setHasFixedSize(true);
        adapter_item =  new FragmentPageLookMbook.RecyclerViewItemAdapter(R.layout.recyclerview_item_lookmbook_item,itemDatas);
        recyclerView_item.setAdapter(adapter_item);

        mLayoutManager_all = new GridLayoutManager(UiUtils.getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView_all.setLayoutManager(mLayoutManager_all);
        recyclerView_all.setHasFixedSize(true);
        adapter_all =  new FragmentPageLookMbook.RecyclerViewAllAdapter(R.layout.recyclerview_item_lookmbook_all,dataArray);
        recyclerView_all.setAdapter(adapter_all);
        adapter_all.setUpFetchEnable(true);
        // Adding the header moves every book one layout position down, and convert relies on this
        // when it picks a column from getLayoutPosition.
        adapter_all.setHeaderView(headerView);
    }

    @Override
    public void initListener() {
        super.initListener();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh drops any category filter: clickIndex -1 turns the new badges
                // back on, and an empty catalog is sent with the next request.
                clickIndex = -1;
                page = 1;
                catalog = "";
                loadData();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before loading, and onError steps it back if the request
                // fails.
                page ++ ;
                loadData();
            }
        });
        adapter_all.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into dataArray, the list the adapter was
                // built on.
                MbookModel model = dataArray.get(position);
                // Placeholder cells added by splitList have no cover and are not clickable
                if (model.getBookCoverUrl() != null) {
                    model.typeIndex = "0";
                    Intent intent = new Intent(UiUtils.getContext(),LMPlayGraphicMbookActivity.class);
                    intent.putExtra("model",model);
                    startActivity(intent);
                }
            }
        });
        adapter_item.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last tile's title is replaced with a different catalog name before it is
                // sent; every other title is sent unchanged.
                String title = itemDatas.get(position);
                if (title.equals("更多故事")) {
                    title = "未分类";
                }
                // Choosing a category restarts at page 1 and sets clickIndex, which hides every
                // new badge in the grid; the HUD shown here is hidden by both loadData callbacks.
                clickIndex = position;
                catalog = title;
                page = 1;
                HUDUtil.show(getActivity(), "");
                loadData();
            }
        });
    }

    @Override
    public void loadingData() {
        super.loadingData();
        // The helper wraps the book grid with loading, error and content states; its retry reloads
        // using whatever page and catalog are current.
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
    /**
     * clickIndex is -1 when no category is selected, and otherwise holds the tapped tile's
     * position; catalog and page form the query that loadData sends.
     */
    private int clickIndex = -1;
    private String catalog;
    private int page = 1;
    /**
     * Builds the request from the shared page and catalog fields. When page is 1 it clears the
     * grid first, so a refresh or new category never shows old books while waiting. The callback
     * then appends the results and ends every pending indicator.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appsecret", UserModel.getUserModel().getAppsct());
        params.put("catalog", catalog);
        params.put("currentPage", ""+page);
        // 18 per page is a multiple of three, so a full page fills six grid rows without padding.
        params.put("pageSize", "18");
        System.out.println("日志输出:图文参数"+"catalog="+catalog+", currentPage="+page+", pageSize=18");
        if (page == 1) {
            dataArray.clear();
            adapter_all.notifyDataSetChanged();
        }
        HttpUtils.post(GlobalConstans.GET_RECOMMENDLIST_URL,
                params, new HttpUtils.OnHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        HUDUtil.hide();
                        helper.showError();
                        // the failed page is asked for again by the next load-more
                        if (page > 1) page--;
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                        System.out.println("日志输出:"+e.getLocalizedMessage());
                    }

                    @Override
                    public void onSucess(String response) {
                        Gson gson = new Gson();
                        final MbookModels model = gson.fromJson(response, MbookModels.class);
                        final List<MbookModel> tempList = model.mbookList;
                        System.out.println("日志输出: 图文数据"+response);
                        // Books are appended only when ret is "0" and the page is not empty. An
                        // empty page leaves dataArray untouched, so a page-1 request that returns
                        // nothing leaves the grid blank.
                        if ("0".equals(model.ret)) {
                            if (tempList.size() > 0) {
                                dataArray.addAll(tempList);
                                splitList(dataArray);
                                adapter_all.notifyDataSetChanged();
                            }
                        }else {
                            ToastUtil.centerToast(model.error);
                        }
                        // Both finish calls run whichever action triggered the load, so this one
                        // callback serves refresh and load-more alike.
                        HUDUtil.hide();
                        helper.showContent();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    }
                });
    }

    // Pads the list with empty models so the size is a multiple of the 3-column grid
    private void splitList(List list) {
        // Example: with 7 books, 7 % 3 is 1, so the loop adds 3 - 1 = 2 empty models and the size
        // becomes 9; a size of 18 gets none.
        if ((list.size() % 3) != 0) {
            int count = (list.size() % 3);
            for (int i=0;i<3-count;i++){
                MbookModel m = new MbookModel();
                list.add(m);
            }
        }
    }

    /**
     * Renders one book cell, working out its column from the layout position, which counts the
     * header as position 0.
     */
    private class RecyclerViewAllAdapter extends BaseQuickAdapter<MbookModel,BaseViewHolder> {
        public RecyclerViewAllAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, MbookModel item) {
            ImageView imageView = helper.getView(R.id.imageView);
            ImageView img_xin = helper.getView(R.id.img_xin);
            ImageView bg_mbooklist = helper.getView(R.id.bg_mbooklist);
            ImageView bg_mbooklist_ban = helper.getView(R.id.bg_mbooklist_ban);
            TextView tv_bookName = helper.getView(R.id.tv_bookName);

            // Rules and margins are reset first because recycled views keep the layout params set
            // for their previous position.
            RelativeLayout.LayoutParams layout = ((RelativeLayout.LayoutParams) bg_mbooklist.getLayoutParams());
            layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
            layout.setMargins(0, 0, 0, 0);
            // Example: the first book sits at layout position 1, and 1 % 3 is 1, so it gets the
            // first-column style (right-aligned, right margin 25, bottom1). Position 3 gives 0 and
            // the third-column style (left-aligned, left margin 25, bottom3). Position 2 keeps the
            // reset params and gets bottom2.
            if (helper.getLayoutPosition() % 3 == 1) {
                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout.setMargins(0, 0, 25, 0);
                bg_mbooklist.setLayoutParams(layout);
                bg_mbooklist_ban.setImageDrawable(getResources().getDrawable(R.drawable.bottom1));
            }
            if (helper.getLayoutPosition() % 3 == 2){
                bg_mbooklist_ban.setImageDrawable(getResources().getDrawable(R.drawable.bottom2));
            }
            if (helper.getLayoutPosition() % 3 == 0) {
                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layout.setMargins(25, 0, 0, 0);
                bg_mbooklist.setLayoutParams(layout);
                bg_mbooklist_ban.setImageDrawable(getResources().getDrawable(R.drawable.bottom3));
            }
            Glide.with(UiUtils.getContext()).load(item.getBookCoverUrl()).into(imageView);
            // With no category selected, the badge shows on layout positions up to 10; since the
            // header holds position 0, these are the first ten books.
            if (clickIndex == -1) {
                if (helper.getLayoutPosition() <= 10) {
                    img_xin.setVisibility(View.VISIBLE);
                }else {
                    img_xin.setVisibility(View.GONE);
                }
            } else {
                img_xin.setVisibility(View.GONE);
            }
            tv_bookName.setText(item.getBookName());
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) bg_mbooklist_ban.getLayoutParams());
            // Placeholder models from splitList have a null cover, so only the bottom strip image
            // stays, pinned to the parent's bottom, and the padded row still looks complete.
            if (item.getBookCoverUrl() == null) {
                bg_mbooklist.setVisibility(View.GONE);
                tv_bookName.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }else {
                bg_mbooklist.setVisibility(View.VISIBLE);
                tv_bookName.setVisibility(View.VISIBLE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
            }
        }
    }

    /**
     * Renders a category tile; this strip has no header, so the layout position is the index into
     * itemDatas and itemImgs.
     */
    private class RecyclerViewItemAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
        public RecyclerViewItemAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView img_item = helper.getView(R.id.img_item);
            TextView tv_title = helper.getView(R.id.tv_title);
            tv_title.setText(itemDatas.get(helper.getLayoutPosition()));

            int i = itemImgs.get(helper.getLayoutPosition());
            Drawable drawable = getResources().getDrawable(i);
            img_item.setImageDrawable(drawable);
            // Tiles are square and sized so four fit the screen width after 30dp is taken off. For
            // example, a 1080px screen where dip2px(30) gives 90 yields (1080 - 90) / 4 = 247 px,
            // with integer division dropping the remainder.
            int itemW = (Util.getScreenW() - Util.dip2px(30.0F)) / 4;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_item.getLayoutParams();
            layoutParams.width = itemW;
            layoutParams.height= itemW;
            img_item.setLayoutParams(layoutParams);
        }
    }
}
