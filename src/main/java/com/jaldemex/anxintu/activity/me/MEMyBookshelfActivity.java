/*
 * On creation it shows the look tab, and each tab button swaps a new fragment instance into
 * fl_content and marks only its own button selected. Every switch builds a fresh fragment, so a
 * tab's fragment state is not kept across switches.
 */
package com.jaldemex.anxintu.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActionBarActivity;
import com.jaldemex.anxintu.fragment.me.FragmentPageListenMbookHistory;
import com.jaldemex.anxintu.fragment.me.FragmentPageLookMbookHistory;

/**
 * 我的书架: two tabs over one frame, the look history (看绘本) and the listen history (听故事).
 */
public class MEMyBookshelfActivity extends BaseActionBarActivity {

    @BindView(R.id.btn_lookTab)
    Button btn_lookTab;
    @BindView(R.id.btn_listenTab)
    Button btn_listenTab;

    @Override
    public int getContentViewId() {
        return R.layout.activity_me_mybookshelf;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs after binding in BaseActivity.onCreate, so both buttons are set when showTab uses
        // them.
        lookTabAction();
    }

    @OnClick(R.id.btn_lookTab)
    public void lookTabAction() {
        showTab(true, new FragmentPageLookMbookHistory());
    }

    @OnClick(R.id.btn_listenTab)
    public void listenTabAction() {
        showTab(false, new FragmentPageListenMbookHistory());
    }

    private void showTab(boolean look, Fragment fragment) {
        btn_lookTab.setSelected(look);
        btn_listenTab.setSelected(!look);
        // replace removes whatever fragment was in fl_content; commit applies the change
        // asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
