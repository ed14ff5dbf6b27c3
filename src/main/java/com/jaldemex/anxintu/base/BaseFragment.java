package com.jaldemex.anxintu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldemex.anxintu.interfaces.IBaseFragment;

/**
 * 所有 Fragment 的基类：加载布局、绑定视图，再依次调用 initView、initListener、loadingData。
 */
public abstract class BaseFragment extends Fragment implements IBaseFragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        initListener();
        loadingData();
        return view;
    }

    /**
     * 切换标签只销毁视图，未返回的请求仍会用到绑定的控件，所以在 Fragment 销毁时才解绑
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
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
