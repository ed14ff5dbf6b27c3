package com.jaldemex.anxintu.interfaces;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * The fragment hooks to implement. The interface fixes only which methods exist, not the order
 * they run in.
 */
public interface IBaseFragment {

    /**
     * 获取布局的ID
     * @return 布局ID
     */
    @LayoutRes
    int getContentViewId();

    /**
     * 初始化Dialog
     */
    void initDialog();

    /**
     * 寻找View
     * @param view
     * @param savedInstanceState
     */
    void findView(View view, Bundle savedInstanceState);

    /**
     * 初始化View
     * @param view
     * @param savedInstanceState
     */
    void initView(View view, Bundle savedInstanceState);

    /**
     * 初始化事件和数据
     */
    void initEventAndData();

    /**
     * 初始化监听器
     */
    void initListener();

    /**
     * 懒加载数据
     */
    void lazyLoadData();

    /**
     * 加载数据
     */
    void loadingData();
}
