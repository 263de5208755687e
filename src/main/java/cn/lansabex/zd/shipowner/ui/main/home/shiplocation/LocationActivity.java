/*
 * Shows a web page in a WebView, with the page address, title and optional query text taken from
 * the launching intent. initData hands off to initView, which reads the three extras, sets the
 * title and back button, and configures the WebView. It then attaches a client that keeps
 * navigation inside the view and exposes JsLoginBridge to page script under the name "android"
 * before loading the page. Page script reports errors through the bridge, and they appear as
 * toasts.
 */
package cn.lansabex.zd.shipowner.ui.main.home.shiplocation;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.util.CommonUtils;
import cn.lansabex.zd.core.util.LogUtils;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.shipowner.R;

/**
 * 船舶位置
 */
public class LocationActivity extends BaseActivity {

    @BindView(R.id.mWebView)
    WebView mWebView;
    /**
     * Intent extra keys that a launching screen must use; any extra left out reads back as null in
     * initView.
     */
    public static final String EXTRA_URL = "url";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_PARAMS = "params";

    @Override
    public void initData() {
        initView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String params = getIntent().getStringExtra(EXTRA_PARAMS);
        setTitleText(title);
        showLeftTextBack();
        // 背景色
        mWebView.setBackgroundColor(Color.rgb(170, 218, 255));
        // 获取WebSettings
        WebSettings webSettings = mWebView.getSettings();
        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 允许加载网络图片
        mWebView.getSettings().setBlockNetworkImage(false);
        //支持访问文件
        webSettings.setAllowFileAccess(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);


        // urlLoadClient is a field initializer, so it already exists when initView runs; it must
        // be set before loadUrl so that the first page's links use it.
        mWebView.setWebViewClient(urlLoadClient);
        //使用软件渲染
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //与js交互
        mWebView.addJavascriptInterface(new JsLoginBridge(), "android");
        //加载页面
        if (TextUtils.isEmpty(params)) {
            mWebView.loadUrl(url);
            LogUtils.log("URL IS", url);
        } else {
            mWebView.loadUrl(url + params);
            LogUtils.log("URL IS", url + params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    /**
     * Loading the requested address into the same view and returning true keeps every followed
     * link inside this WebView.
     */
    private WebViewClient urlLoadClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    /**
     * js与android交互接口
     */
    public class JsLoginBridge {
        @JavascriptInterface
        public void toLogin(String error) {
            // Matching is by substring, so any message containing "10001" anywhere, such as
            // "code=10001", takes the session-expired branch; other text is shown unchanged.
            if (error.contains("10001")) {
                ToastUtils.showThrottledToast(context, "身份验证失败,请重新登录");
                CommonUtils.onSessionExpired(context);
            } else {
                ToastUtils.showThrottledToast(context, error);
            }

        }

    }


}
