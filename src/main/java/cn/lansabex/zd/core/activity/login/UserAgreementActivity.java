/*
 * Shows an agreement or policy in a WebView, based on two intent extras. When the EXTRA_FROM value
 * is "policy", the content is treated as a page address, passed through CommonUtils.pageUrl, and
 * loaded; any other value wraps the content as HTML in a full page with local stylesheets. The
 * same value chooses the title. EXTRA_FROM must be present, because a null value throws at the
 * first equals call in initTitle.
 */
package cn.lansabex.zd.core.activity.login;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.util.CommonUtils;

public class UserAgreementActivity extends BaseActivity {

    @BindView(R2.id.webView)
    WebView webView;

    /**
     * Taken from the "agreement_content" extra; for RegisterActivity this is the body of the
     * agreement response.
     */
    String agreementContent;

    /**
     * Intent key for the source marker; RegisterActivity passes "user".
     */
    public static final String EXTRA_FROM = "extra_from";

    private String extraFrom = "";

    @Override
    protected int getLayoutId() {
        return R.layout.web_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        agreementContent = getIntent().getStringExtra("agreement_content");
        // getStringExtra returns null when the extra is absent, and the equals checks below would
        // then throw NullPointerException.
        extraFrom = getIntent().getStringExtra(EXTRA_FROM);

        // The title is set before the content loads, using the same marker.
        initTitle();

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for both the page-address mode and the markup mode.
        settings.setJavaScriptEnabled(true);
        // For the privacy policy the content is a URL, otherwise it is HTML markup
        if (extraFrom.equals("policy")) {
            webView.loadUrl(CommonUtils.pageUrl(agreementContent));
        } else {
            // The page is loaded with a null base URL; the stylesheet links in buildHtml use
            // absolute asset paths.
            webView.loadDataWithBaseURL(null, buildHtml(), "text/html", "utf-8", null);
        }

    }

    private String buildHtml() {
        // The content is wrapped in a div with the editor classes, so the bundled stylesheets
        // apply to the markup from the server.
        String content = "<div class=\"ql-snow ql-editor\">" + agreementContent + "</div>";
        return new StringBuffer()
                .append("<html><header>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>")
                .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>")
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/bubble.css\" type=\"text/css\">")
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/core.css\" type=\"text/css\">")
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/snow.css\" type=\"text/css\">")
                .append("</header>")
                .append("<body>").append(content).append("</body>")
                .append("</html>")
                .toString();
    }

    private void initTitle() {
        showLeftTextBack();
        if (extraFrom.equals("policy")) {
            setTitleText("隐私政策");
        } else {
            setTitleText("用户协议");
        }

    }

}
