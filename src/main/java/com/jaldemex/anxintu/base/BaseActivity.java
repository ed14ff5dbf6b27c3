/*
 * Each page subclass supplies a layout id and an initView; onCreate runs setLayout,
 * ButterKnife.bind and initView in that order, so bound fields are ready in initView and
 * subclasses can hook setLayout to look up extra views. Navigation helpers start pages with
 * optional extras, and permission results are forwarded to Permissions4M.
 */
package com.jaldemex.anxintu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.joker.api.Permissions4M;

/**
 * 所有页面的基类：设置布局、绑定视图，然后调用 initView。
 */
public abstract class BaseActivity extends FragmentActivity {

    public static final String CODE_REFRESH = "code_refresh";

    protected Context mContext;

    @LayoutRes
    public abstract int getContentViewId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setLayout so overrides and initView can use it.
        mContext = this;
        setLayout();
        // 不解绑：计时器和未返回的请求在页面关闭后仍会写这些控件
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    protected void setLayout() {
        setContentView(getContentViewId());
    }

    public void pushActivity(Class<?> cls) {
        pushActivity(cls, null);
    }

    public void pushActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the page with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 保存后回到目标页面，并关闭当前页面
     */
    public void popActivity(Activity from, Class<?> to) {
        Intent intent = new Intent(from, to);
        // With CLEAR_TOP, pages above an existing instance of the target are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
        from.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
