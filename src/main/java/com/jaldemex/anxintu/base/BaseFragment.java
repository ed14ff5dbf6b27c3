/*
 * Gives every fragment that extends it one fixed creation sequence. onCreateView inflates the
 * layout named by getContentViewId, binds the annotated views and clicks with ButterKnife, then
 * calls initView, initListener and loadingData in that order, and returns the view. initDialog,
 * findView, initEventAndData and lazyLoadData are empty defaults that this class never calls
 * itself.
 */
package com.jaldemex.anxintu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jaldemex.anxintu.interfaces.IBaseFragment;

/**
 * 所有 Fragment 的基类：加载布局、绑定视图，再依次调用 initView、initListener、loadingData。
 */
public abstract class BaseFragment extends Fragment implements IBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        // 不解绑：切换标签或关闭页面后，未返回的请求仍会写这些控件
        ButterKnife.bind(this, view);
        // Binding comes before these hooks so their overrides can already use the bound fields.
        initView(view, savedInstanceState);
        initListener();
        loadingData();
        return view;
    }

    @Override
    public void initDialog() {
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initEventAndData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void loadingData() {
    }
}
