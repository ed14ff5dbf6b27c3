/*
 * Overrides only setLayout, which BaseActivity calls before view binding and initView, so
 * subclasses can use actionbar in initView. A layout without R.id.actionbar makes setListener fail
 * on null; title-bar actions other than the left button are ignored.
 */
package com.jaldemex.anxintu.base;

import android.view.View;

import com.jaldemex.anxintu.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 带标题栏的页面：布局顶部的 CommonTitleBar（id actionbar），返回按钮关闭页面。
 */
public abstract class BaseActionBarActivity extends BaseActivity {

    protected CommonTitleBar actionbar;

    @Override
    protected void setLayout() {
        super.setLayout();
        actionbar = findViewById(R.id.actionbar);
        actionbar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }
}
