package cn.lansabex.zd.shipowner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.lansabex.zd.shipowner.ui.main.home.news.NewsDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private final Phone phone = new Phone();

    @BeforeClass
    public static void backend() {
        Phone.startBackend();
    }

    @Before
    public void reset() {
        Phone.backend.reset();
    }

    @After
    public void close() {
        for (int i = phone.stack.size() - 1; i >= 0; i--) {
            if (!phone.stack.get(i).get().isDestroyed()) phone.stack.get(i).pause().stop().destroy();
        }
    }

    private RecyclerView list() {
        return phone.view(phone.id("newsRecycler"));
    }

    /** Scrolls the list to its top (down) or bottom (up), then pulls. */
    private void pull(boolean down) {
        list().scrollToPosition(down ? 0 : list().getAdapter().getItemCount() - 1);
        phone.settle();
        View layout = phone.view(phone.id("mSwipeRefresh"));
        ShipTest.drag(phone, layout, down ? 300 : -300);
    }

    @Test
    public void newsListPagesAndOpensAnArticle() {
        ShipTest.login(phone);
        phone.tap("水运资讯");
        assertEquals(15, list().getAdapter().getItemCount());
        String screen = phone.screen();
        JsonObject first = Phone.backend.state().news.get(0);
        assertTrue(screen, screen.contains("水运资讯  (title_textview)\n" + first.get("title").getAsString() + "  (iv_news_title)\n"
                + first.get("explanation").getAsString() + "  (tv_news_desc)\n" + first.get("createTime").getAsString()));
        pull(false);
        assertEquals(16, list().getAdapter().getItemCount());
        pull(true);
        assertEquals(15, list().getAdapter().getItemCount());

        phone.tap(first.get("title").getAsString());
        assertEquals(NewsDetailActivity.class, phone.top().getClass());
        String html = shadowOf((WebView) phone.view(phone.id("webView"))).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(">" + first.get("title").getAsString() + "<") && html.contains("时间：" + first.get("createTime").getAsString())
                && html.contains("作者：航运资讯编辑部") && html.contains(first.get("content").getAsString()));
    }

    @Test
    public void pagingStopsAtTheEndUntilRefreshed() {
        ShipTest.login(phone);
        phone.tap("水运资讯");
        pull(false);
        pull(false);
        assertEquals(16, list().getAdapter().getItemCount());
        List<JsonObject> news = Phone.backend.state().news;
        for (int i = 0; i < 15; i++) {
            JsonObject n = news.get(0).deepCopy();
            n.addProperty("id", "n" + i);
            news.add(n);
        }
        pull(false);
        assertEquals(16, list().getAdapter().getItemCount());
        pull(true);
        pull(false);
        pull(false);
        assertEquals(31, list().getAdapter().getItemCount());
    }
}
