/*
 * Shows one news article in a WebView. initData reads the id passed in the launching intent under
 * extraId, enables JavaScript and posts that id. On success, buildHtml wraps the returned item in
 * a full HTML page, which the WebView renders from a string.
 */
package cn.lansabex.zd.shipowner.ui.main.home.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.NewsListItem;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class NewsDetailActivity extends BaseActivity {

    /**
     * Intent extra key; NewsActivity puts the tapped item's id under it.
     */
    public static String extraId="id";
    @BindView(R.id.webView)
    WebView webView;

    String newsId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        initToolbar();
        // Must be read before loadNewsDetail runs, because the request posts this value.
        newsId=getIntent().getStringExtra(extraId);
        webView.getSettings().setJavaScriptEnabled(true);
        loadNewsDetail();
    }
    private void loadNewsDetail() {
        OkGo.<NewsListItem> post("http://203.0.113.10:1041/owner/news/info").params("id",newsId).execute(new ApiCallback<NewsListItem>(context, false) {
            @Override
            public void onStart(Request<NewsListItem, ? extends Request> request) {
                super.onStart(request);
                onProgressStart();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }

            @Override
            public void onSuccess(Response<NewsListItem> response) {
                // There is no base URL; the page's stylesheets are loaded by absolute
                // android_asset paths instead.
                webView.loadDataWithBaseURL(null, buildHtml(response.body()), "text/html", "utf-8", null);

            }
        });
    }

    private String buildHtml(NewsListItem body) {


        // Title, author and time are HTML-escaped. The content is inserted unescaped so its markup
        // renders, inside the ql-snow ql-editor classes that the asset stylesheets style.
        String title = htmlText(body.getTitle());
        String author = htmlText(body.getAuthor());
        String createTime = htmlText(body.getCreateTime());
        String content = "<div class=\"ql-snow ql-editor\"  style=\"height: auto\">" + body.getContent() + "</div>";

        String head = "<div style=\"text-align: center;width: 100%;margin-top: 20px;font-size: 18px;color: #333333\"><a>" + title + "</a></div>\n" +
                "<div style=\"text-align: center;width: 100%;font-size: 14px;color: #666666;margin-top: 10px;\"><a>时间：" + createTime + "</a></div>\n" +
                "<div style=\"text-align: center;width: 100%;font-size: 14px;color: #666666;margin-top: 2px;\"><a>作者：" + author + "</a></div>\n" +
                "<div style=\"background: #0C0407;opacity:0.1;height: 1px;width: 100%;margin-top: 20px;margin-bottom: 20px\"></div>";
        String css1 = "<link rel=\"stylesheet\" href=\"file:///android_asset/bubble.css\" type=\"text/css\">";
        String css2 = "<link rel=\"stylesheet\" href=\"file:///android_asset/core.css\" type=\"text/css\">";
        String css3 = "<link rel=\"stylesheet\" href=\"file:///android_asset/snow.css\" type=\"text/css\">";
        String html = "<html><header>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
                css1 +
                css2 +
                css3 +
                "</header>" +
                "<body>" +
                head +
                content +
                "</body>" +
                "</html>";
        return html;
    }

    private static String htmlText(String text) {
        // Null input stays null, and the concatenation in buildHtml then writes it as the text
        // null.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private void initToolbar() {
        showLeftTextBack();
        setTitleText("新闻详情");
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binds webView through NewsDetailActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; the request is made directly from this activity.
        return null;
    }

}
