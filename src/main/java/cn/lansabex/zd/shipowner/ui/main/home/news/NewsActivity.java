/*
 * Shows a paged list of news items with pull-to-refresh and load-more, and opens the detail screen
 * when a row is tapped. initData sets up the refresh layout's listeners, installs an adapter over
 * the shared items list and starts the first loadNews. The page field is shared state: the
 * listeners set it before each request, and the request callback steps it back when a request
 * fails or when a later page comes back empty. A response for page 1 replaces the list, and any
 * other page is appended to it.
 */
package cn.lansabex.zd.shipowner.ui.main.home.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.NewsListItem;
import cn.lansabex.zd.shipowner.model.NewsModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity {


    @BindView(R.id.newsRecycler)
    RecyclerView newsRecycler;
    @BindView(R.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    BaseQuickAdapter adapter;
    /**
     * Page number sent with the next request, starting at 1; loadNews asks for 15 items per page.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter, so clearing it here and calling adapter.addData both
     * change what the list shows.
     */
    List<NewsListItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void initData() {
        initToolbar();
        // The footer pushes the content up, stays under the last row once loading ends, and
        // load-more can fire even when the first page does not fill the screen.
        mSwipeRefresh.setEnableFooterTranslationContent(true);
        mSwipeRefresh.setEnableLoadMore( true);
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page is advanced before the request; if the request fails, onError steps it
                // back so the next load-more asks for the same page again.
                page++;
                loadNews();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Clears the no-more-data state left by an earlier empty page, so load-more works
                // again after a refresh.
                layout.setNoMoreData(false);
                page = 1;
                loadNews();
            }
        });
        // The adapter is assigned inside this call, so the null checks in loadNews's callback pass
        // once setup is done.
        newsRecycler.setAdapter(adapter = new BaseQuickAdapter<NewsListItem, BaseViewHolder>(R.layout.news_recycler_item, items) {
            @Override
            protected void convert(BaseViewHolder helper, final NewsListItem item) {
                final ImageView imageNews = helper.getView(R.id.iv_news_image);
                final TextView titleNews = helper.getView(R.id.iv_news_title);
                final TextView descNews = helper.getView(R.id.tv_news_desc);

                // The title is capped at two lines, and the description gets whatever space
                // remains below it.
                titleNews.setMaxLines(2);
//                    判断几行显示逻辑
                ViewTreeObserver observer = titleNews.getViewTreeObserver();
                // The line count is only known after layout, so it is read just before drawing.
                // The listener removes itself on its first call, so it runs once per bind. A title
                // that wraps to 2 lines leaves the description 1 line, and a 1-line title gives it
                // 2, so each row shows at most three lines of text.
                observer.addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            public boolean onPreDraw() {
                                ViewTreeObserver obs = titleNews.getViewTreeObserver();
                                obs.removeOnPreDrawListener(this);
                                int line = titleNews.getLineCount();
                                if (line >= 2) {
                                    descNews.setMaxLines(1);
                                } else {
                                    descNews.setMaxLines(2);
                                }

                                descNews.setEllipsize(TextUtils.TruncateAt.END);
                                return true;
                            }
                        });

                // The same default image is used while loading and when the picture fails to load.
                Glide.with(context)
                        .load(item.getPic())
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_news_default)
                                .error(R.mipmap.ic_news_default))
                        .into(imageNews);
                helper.setText(R.id.iv_news_title, item.getTitle());
                helper.setText(R.id.tv_news_desc, item.getExplanation());
                helper.setText(R.id.tv_news_time, item.getCreateTime());

                // The final item is captured so that a tap opens the detail screen for this row's
                // id.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtra(NewsDetailActivity.extraId, item.getId());
                        startActivity(intent);
                    }
                });
            }
        });
        loadNews();
    }

    private void loadNews() {
        // The current page and a fixed size of 15 are posted; each callback below runs on the
        // response to this one request.
        OkGo.<NewsModel> post("http://203.0.113.10:1041/owner/news/list").params("page", page).params("size", "15").execute(new ApiCallback<NewsModel>(context, false) {
            @Override
            public void onStart(Request<NewsModel, ? extends Request> request) {
                super.onStart(request);
                onProgressStart();
            }

            @Override
            public void onError(Response<NewsModel> response) {
                super.onError(response);
                // Steps the page back by one, so the next load-more asks again for the page that
                // failed.
                page--;
                if (adapter != null) {
                    // Passing false marks the load-more as failed rather than finished.
                    mSwipeRefresh.finishLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, so the refresh header always closes,
                // here with no delay.
                mSwipeRefresh.finishRefresh(0);
                onProgressEnd();
            }

            @Override
            public void onSuccess(Response<NewsModel> response) {
                if (adapter != null) {
                    // A first-page response clears the old rows first, so a refresh replaces the
                    // list instead of adding to it.
                    if (page == 1) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.addData(response.body().getNewsList());
                    // An empty page marks the end of the data. For example, if page 4 returns
                    // nothing, page becomes 3, and the footer blocks further loads until the next
                    // refresh.
                    if (response.body().getNewsList().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (page != 1) {
                            page--;
                        }
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }
                }
            }
        });
    }

    private void initToolbar() {
        showLeftTextBack();
        setTitleText("水运资讯");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binds newsRecycler and mSwipeRefresh through NewsActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; this screen makes its requests directly.
        return null;
    }

}
