/*
 * Shows one message as an HTML page inside a WebView. buildHtml reads the title and content
 * extras, wraps the escaped title in a centered header and the content in an editor-styled div,
 * and links three stylesheets from the app's assets. initData sets the bar text, enables
 * JavaScript and loads the page.
 */
package cn.lansabex.zd.core.activity.me;

import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.util.ActivityHelper;

public class MessageDetailActivity extends BaseActivity {

    /**
     * Written as literals on the sending side in the message list's item click.
     */
    public static final String EXTRA_TITLE = "mess_title";
    public static final String EXTRA_CONTENT = "mess_content";
    @BindView(R2.id.webView)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.mess_detail_layout;
    }

    @Override
    public void initData() {
        setTitleText("我的消息");
        showLeftText("返回");
        ActivityHelper.setupActivity(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null,buildHtml(), "text/html",  "utf-8", null);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private String buildHtml() {
        // The title is HTML-escaped. String.valueOf turns a missing extra into the text "null"
        // rather than failing.
        String title = TextUtils.htmlEncode(String.valueOf(getIntent().getStringExtra(EXTRA_TITLE)));
        // The content is inserted without escaping, so HTML in the message renders as markup
        // inside the styled div.
        String con = "<div class=\"ql-snow ql-editor\"" +"style=\"height: auto\">"+
                getIntent().getStringExtra(EXTRA_CONTENT)+"</div>";
        String title2="<div style=\"text-align: center;padding: 20px 40px 25px 40px;" +
                "margin-bottom:20px;font-size: 18px;color: #333333\"><a>" +
                title + "</a></div>\n";
        return "<html><header><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "maximum-scale=1.0, user-scalable=no\"/>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
                "<link rel=\"stylesheet\" href=\"file:///android_asset/bubble.css\" type=\"text/css\">" +
                "<link rel=\"stylesheet\" href=\"file:///android_asset/core.css\" type=\"text/css\">" +
                "<link rel=\"stylesheet\" href=\"file:///android_asset/snow.css\" type=\"text/css\"></header>" +
                "<body>" + title2 + con + "</body></html>";
    }
}
