/*
 * Shows one of two bundled HTML pages in a WebView, choosing both the page and the action-bar
 * title from the "type" string extra of the launching intent.
 */
package com.jaldemex.anxintu.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActionBarActivity;

public class WebViewActivity extends BaseActionBarActivity
{

    public enum Type
    {
        Terms, //使用条款
        Policy //隐私政策
    }

    private String type;

    @BindView(R.id.webview)
    WebView webView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getExtras().getString("type");
        System.out.println("日志输出===:" + type);
        String currentHtml = "";
        // Only the lowercase strings "terms" and "policy" match. Any other value leaves
        // currentHtml empty, so loadUrl gets an empty string. A null type throws when the switch
        // runs.
        switch (type) {
            case "terms":
            actionbar.getCenterTextView().setText("使用条款");
            currentHtml = "file:///android_asset/Terms.html";
            break;
            case "policy":
            actionbar.getCenterTextView().setText("隐私政策");
            currentHtml = "file:///android_asset/PrivacyPolicy.html";
            break;
        }
        webView.loadUrl(currentHtml);
    }

}
