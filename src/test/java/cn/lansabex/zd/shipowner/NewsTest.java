/*
 * Checks the news list opened from the home tab: its first page, the row text, the article page
 * rendered into a web view, and paging that stops at the last page until a refresh.
 */
package cn.lansabex.zd.shipowner;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import cn.lansabex.zd.shipowner.ui.main.home.news.NewsDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppCase {
    private RecyclerView list() {
        return phone.view(phone.id("newsRecycler"));
    }

    /** Pulls at the list's bottom (load more) or, scrolled to its top, down (refresh). */
    private void pull(boolean down) {
        if (down) {
            list().scrollToPosition(0);
            phone.settle();
        }
        phone.pull(phone.id("mSwipeRefresh"), 0, !down);
    }

    @Test
    public void newsListPagesStopsAtTheEndAndOpensAnArticle() {
        login(null);
        phone.tap("水运资讯");
        // The first page holds 15 items. Each row shows the title, the summary and the time, and
        // the article HTML carries the title, the time, a fixed author and the body.
        assertEquals(15, list().getAdapter().getItemCount());
        JsonObject first = Phone.backend.state().news.get(0);
        assertShown("水运资讯  (title_textview)\n" + first.get("title").getAsString() + "  (iv_news_title)\n"
                + first.get("explanation").getAsString() + "  (tv_news_desc)\n" + first.get("createTime").getAsString());
        phone.tap(first.get("title").getAsString());
        assertEquals(NewsDetailActivity.class, phone.top().getClass());
        String html = shadowOf((WebView) phone.view(phone.id("webView"))).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(">" + first.get("title").getAsString() + "<") && html.contains("时间：" + first.get("createTime").getAsString())
                && html.contains("作者：航运资讯编辑部") && html.contains(first.get("content").getAsString()));
        phone.back();

        // the last page stops paging until a refresh, even when more news come
        pull(false);
        pull(false);
        // With 16 news items, the second page holds one. Even after the backend gets 15 more, the
        // next pull up still leaves 16.
        assertEquals(16, list().getAdapter().getItemCount());
        List<JsonObject> news = Phone.backend.state().news;
        for (int i = 0; i < 15; i++) {
            JsonObject n = news.get(0).deepCopy();
            n.addProperty("id", "n" + i);
            news.add(n);
        }
        pull(false);
        assertEquals(16, list().getAdapter().getItemCount());
        // The refresh drops back to 15 and paging resumes, so two more pulls load the other 16, 31
        // in all.
        pull(true);
        assertEquals(15, list().getAdapter().getItemCount());
        pull(false);
        pull(false);
        assertEquals(31, list().getAdapter().getItemCount());
    }
}
