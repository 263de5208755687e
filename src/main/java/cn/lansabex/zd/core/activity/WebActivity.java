/*
 * Shows a web page in a WebView with JavaScript on. The title comes from an intent extra, and a
 * back item closes the screen.
 */
package cn.lansabex.zd.core.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.util.CommonUtils;

/**
 * Shows the page of extra "url" under the title of extra "title".
 */
public class WebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        showLeftTextBack();
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open inside the WebView
        webView.setWebViewClient(new WebViewClient());
        // pageUrl returns the URL unchanged unless a server is configured and the URL starts with
        // one of the built-in addresses. In that case only scheme, host and port are swapped.
        webView.loadUrl(CommonUtils.pageUrl(getIntent().getStringExtra("url")));
    }
}
