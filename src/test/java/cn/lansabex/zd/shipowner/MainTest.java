/*
 * Covers what happens on and after login to the main screen. This includes the version check with
 * an optional or a forced update dialog, the double-back exit, the home tab's banners and message
 * dot, and how pushes refresh lists or open screens. announce edits the backend's version record
 * before login, so the check on entry sees a newer build. Outcomes are read from the activity
 * stack, the open dialog, the toasts, and the external intents the phone records. The last test
 * holds the backend state's lock while the main screen is torn down, then checks that the replies
 * arriving late leave the stack empty.
 */
package cn.lansabex.zd.shipowner;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import cn.lansabex.zd.core.activity.WebActivity;
import cn.lansabex.zd.core.activity.login.LoginActivity;
import cn.lansabex.zd.core.activity.me.MyMessage;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.push.PushHelper;
import cn.lansabex.zd.shipowner.ui.main.home.ship.AddShipActivity;
import cn.lansabex.zd.shipowner.ui.main.MainActivity;
import cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppCase {
    /**
     * Raises the backend version to code 2, name 1.1.0, and sets whether the update is forced. It
     * must run before login for the startup check to see it.
     */
    private void announce(boolean force) {
        synchronized (Phone.backend.state()) {
            JsonObject version = Phone.backend.state().version;
            version.addProperty("versionCode", 2);
            version.addProperty("versionName", "1.1.0");
            version.addProperty("isForce", force);
        }
    }

    /**
     * True only when the bottom bar is visible and the home tab's ship-location entry is on
     * screen.
     */
    private boolean tabsShown() {
        return phone.top().findViewById(R.id.bottomBarLayout_home_main).isShown() && phone.screen().contains("船舶定位");
    }

    @Test
    public void upToDateBuildsTheTabsAndBackTwiceLeaves() {
        // With no newer version, the main screen comes up alone on the stack with no update
        // dialog.
        login(null);
        assertEquals(1, phone.stack.size());
        assertNull(phone.dialog());
        assertTrue(tabsShown());
        assertShown("首页", "找货", "订单", "我的");
        phone.back();
        // The first back only warns with a toast and keeps the main activity open.
        assertEquals("再按一次退出程序", phone.lastToast());
        assertEquals(MainActivity.class, phone.top().getClass());
        // A security manager that allows every permission but throws on exit turns the app's exit
        // into an exception the test can catch, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            phone.back();
            fail("the second back within 2 s leaves");
        } catch (SecurityException e) {
            // The exit path also kills the app's own process, which Robolectric's process shadow
            // records.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // Removing the manager in finally means later tests can exit normally.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void aNewerVersionMayBeLeftForLater() {
        announce(false);
        login(null);
        assertShown("发现新版本 v1.1.0", "1. 找货列表支持按吨位、装货日期筛选", "以后再说", "立即更新");
        // While the update dialog is open, the bottom bar is hidden.
        assertFalse(phone.top().findViewById(R.id.bottomBarLayout_home_main).isShown());
        phone.click(R.id.update_later);
        assertNull(phone.dialog());
        assertTrue(tabsShown());
    }

    @Test
    public void aForcedUpdateDownloadsAndInstallsAndCannotBeSkipped() throws Exception {
        announce(true);
        login(null);
        assertShown("发现新版本 v1.1.0", "立即更新");
        // A forced update has no later button, and back leaves the dialog open.
        assertFalse(phone.screen().contains("以后再说"));
        phone.back();
        assertNotNull(phone.dialog());
        phone.click(R.id.update_now);
        // The download does not finish synchronously, so the test waits until an install intent is
        // recorded.
        phone.waitFor(() -> !phone.external.isEmpty());
        Intent install = phone.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The regex keeps only the scheme and authority of the content URI, so the check ignores
        // the path the file provider gives the apk.
        assertEquals("content://cn.lansabex.zd.shipowner.fileprovider", install.getData().toString().replaceAll("(//[^/]*)/.*", "$1"));
        // The saved update.apk in the cache directory holds the body the backend served for
        // version 1.1.0.
        assertEquals("apk v1.1.0", new String(Files.readAllBytes(new File(Phone.app().getCacheDir(), "update.apk").toPath()), "UTF-8"));
        // Starting the install also leaves the main screen, either finished or no longer on top.
        assertTrue(phone.stack.isEmpty() || !(phone.top() instanceof MainActivity));
    }

    private int messageIcon() {
        // Reads the resource id the message icon's drawable was made from, which tells the dotted
        // icon from the plain one.
        return shadowOf(((ImageView) phone.view(R.id.img_message_home)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeOpensBannersAndMessages() {
        login("bottomBarItem_me_main");
        phone.click(R.id.bottomBarItem_home_main);
        assertEquals(R.mipmap.icon_message_dot, messageIcon());
        // The first banner opens nothing. The second opens its link in a web screen.
        phone.click(R.id.ivPost, 0);
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.click(R.id.ivPost, 1);
        assertEquals(WebActivity.class, phone.top().getClass());
        assertEquals(Phone.backend.url() + "/h5/activity", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        phone.click(R.id.img_message_home);
        assertEquals(MyMessage.class, phone.top().getClass());
        phone.back();
        // Visiting the message list clears the dot. A receipt confirmed on the backend plus an
        // arrival push of type 2 brings the dot back.
        assertEquals(R.mipmap.icon_message, messageIcon());
        Phone.backend.confirmReceipt("8103");
        phone.push("arrived", "{\"type\":\"2\"}");
        assertEquals(R.mipmap.icon_message_dot, messageIcon());
    }

    @Test
    public void pushesRefreshAndOpen() {
        login("bottomBarItem_order_main");
        Phone.backend.confirmReceipt("8103");
        assertEquals(Arrays.asList("8101", "8102", "8103"), ids("orderRecycler"));
        // An arrival push of type 1 refreshes the order list, so 8103, confirmed as received on
        // the backend, drops out.
        phone.push("arrived", "{\"type\":\"1\",\"orderId\":\"8103\"}");
        assertEquals(Arrays.asList("8101", "8102"), ids("orderRecycler"));

        // Opened pushes route by type: 1 goes to that order's detail, 2 to the message list marked
        // with "from" 1, and 3 back to the main screen.
        phone.push("opened", "{\"type\":\"1\",\"orderId\":\"8102\"}");
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        assertShown("8102  (value)", "运送中  (title_textview)");
        phone.push("opened", "{\"type\":\"2\"}");
        assertEquals(MyMessage.class, phone.top().getClass());
        assertEquals("1", phone.top().getIntent().getStringExtra("from"));
        phone.push("opened", "{\"type\":\"3\"}");
        assertEquals(MainActivity.class, phone.top().getClass());
        // goAddShip starts the add-ship screen directly, with no push involved.
        PushHelper.goAddShip(Phone.app());
        phone.settle();
        assertEquals(AddShipActivity.class, phone.top().getClass());
        // With the token emptied, opening a push lands on the login screen instead of the order.
        PrefsHelper.putValue(Phone.app(), "token", "");
        phone.push("opened", "{\"type\":\"1\",\"orderId\":\"8102\"}");
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void repliesAfterTheMainScreenHasGoneAreDropped() {
        announce(false);
        login(null);
        // the server holds its replies: the tabs are built, the banners and the goods list asked for, and the screen left
        synchronized (Phone.backend.state()) {
            phone.view(R.id.update_later).performClick();
            // Only 100 ms of main-looper time is run, enough for the tabs to build and send their
            // requests while the held server cannot answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            phone.top().findViewById(R.id.bottomBarItem_find_goods_main).performClick();
            phone.top().finish();
            // The main activity left on the stack is taken through pause, stop and destroy while
            // its requests are still waiting.
            phone.stack.get(0).pause().stop().destroy();
        }
        // Releasing the lock lets the replies through, and settling delivers them to the destroyed
        // screens.
        phone.settle();
        assertTrue(phone.stack.isEmpty());
    }
}
