/*
 * Shows a swipeable guide of three full-screen images with a row of indicator dots, ending in a
 * button that leads to login. initView builds one page view and one dot per drawable in imageIds,
 * so views, rounds and the adapter's page count all stay the same length. The activity listens to
 * its own ViewPager, and onPageSelected moves the highlight between dots and toggles the start
 * button. tempImageView carries the highlighted dot from one call to the next.
 */
package com.jaldemex.anxintu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldemex.anxintu.activity.login.LoginActivity;
import com.jaldemex.anxintu.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.ll_roundView)
    LinearLayout ll_roundView;
    @BindView(R.id.startbtn)
    Button startBtn;
    private int[] imageIds = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    private ArrayList<ImageView> views = new ArrayList<>();
    private ArrayList<ImageView> rounds = new ArrayList<>();
    @BindView(R.id.viewpage)
    ViewPager viewPager;
    private ImageView tempImageView;
    @Override
    public int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(getResources().getDrawable(imageIds[i]));
            views.add(imageView);
            ImageView imageView1 = new ImageView(mContext);
            imageView1.setAlpha(0.7f);
            // These sizes and margins are raw pixels, so each dot is 14 by 14 pixels with 10
            // pixels of space before it.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(14, 14);
            layoutParams.setMargins(10, 0, 0, 0);
            imageView1.setLayoutParams(layoutParams);
            imageView1.setBackground(getResources().getDrawable(R.drawable.round_normal));
            ll_roundView.addView(imageView1);
            rounds.add(imageView1);
        }
        // The first dot starts highlighted to match page 0, and tempImageView must point at the
        // highlighted dot so the next page change can clear it.
        tempImageView = rounds.get(0);
        tempImageView.setBackground(getResources().getDrawable(R.drawable.round_select));
        viewPager.setAdapter(new ViewPageAdapter());
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        System.out.println("日志输出:"+position);
        // The button shows only on the last page: with three images, position 2 shows it and
        // positions 0 and 1 hide it.
        if (position == imageIds.length-1){
            startBtn.setVisibility(View.VISIBLE);
        }else {
            startBtn.setVisibility(View.GONE);
        }
        // The old dot is cleared before the new one is set. If the same page is selected again,
        // both steps hit the same dot and it stays highlighted.
        tempImageView.setBackground(getResources().getDrawable(R.drawable.round_normal));
        ImageView imageView1 = rounds.get(position);
        imageView1.setBackground(getResources().getDrawable(R.drawable.round_select));
        tempImageView=imageView1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt ImageViews from views instead of creating new ones, so each page is one
     * fixed instance.
     */
    public class ViewPageAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page object, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public ImageView instantiateItem(@NonNull ViewGroup container, int position) {
            // The same instance is reused for a position, so destroyItem has to detach it from the
            // container before it can be added again.
            ImageView imageView = views.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @OnClick(R.id.startbtn)
    public void startBtnAction(){
        pushActivity(LoginActivity.class);

    }
}
