package cn.lansabex.zd.shipowner;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.lansabex.zd.core.util.CommonUtils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.model.FindGoodsModel;
import cn.lansabex.zd.shipowner.ui.SplashActivity;
import cn.lansabex.zd.shipowner.ui.main.MainActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app's test classes share: the backend, a clean start for each test, the demo login and a few looks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    static final String DEMO = "13800000000";
    final Phone phone = new Phone();
    /** The demo account on the server. */
    JsonObject user;

    @BeforeClass
    public static void backend() {
        Phone.startBackend();
    }

    /** Seed state on the server; no screens of an earlier test in the static screen list or on the static event bus. */
    @Before
    public void fresh() {
        Phone.backend.reset();
        user = Phone.backend.state().users.get(0);
        CommonUtils.activityList.clear();
        Map<?, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) EventBus.getDefault().unregister(subscriber);
    }

    /** Destroys the screens left open, so their subscriptions end with the test. */
    @After
    public void close() {
        for (int i = phone.stack.size() - 1; i >= 0; i--) {
            if (!phone.stack.get(i).get().isDestroyed()) phone.stack.get(i).pause().stop().destroy();
        }
    }

    /** Logs the demo account in through the login screen and opens the given main tab (if any). */
    void login(String tab) {
        PrefsHelper.putValue(Phone.app(), MyApplication.AGREED_PRIVACY_KEY, true);
        PrefsHelper.putValue(Phone.app(), "guide_showed", true);
        phone.launch();
        splash();
        phone.type(phone.id("et_mobile_login"), DEMO);
        phone.type(phone.id("et_pwd_login"), "demo1234");
        phone.click(phone.id("btn_login"));
        phone.waitFor(() -> phone.top() instanceof MainActivity);
        if (tab != null) phone.click(phone.id(tab));
    }

    /** Lets the splash show for its time (the length of its picture, loaded in the background) until the next screen. */
    void splash() {
        for (int i = 0; i < 50 && phone.top() instanceof SplashActivity; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            phone.settle();
        }
    }

    String text(String id) {
        return ((TextView) phone.view(phone.id(id))).getText().toString();
    }

    void assertShown(String... texts) {
        String screen = phone.screen();
        for (String text : texts) assertTrue(screen, screen.contains(text));
    }

    /** The ids of the orders or sources the n-th shown list with this id holds (the n-th page of a pager). */
    List<String> ids(String list, int n) {
        List<String> ids = new ArrayList<>();
        RecyclerView recycler = phone.view(phone.id(list), n);
        for (Object o : (List<?>) ReflectionHelpers.getField(recycler.getAdapter(), "mData")) ids.add(((FindGoodsModel) o).getId());
        return ids;
    }

    List<String> ids(String list) {
        return ids(list, 0);
    }

    static JsonObject order(String id) {
        for (JsonObject o : Phone.backend.state().orders) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }
}
