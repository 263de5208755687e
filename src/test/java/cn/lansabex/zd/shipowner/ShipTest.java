/*
 * Drives the ship-owner's ship screens: the ship list with its audit states, adding a ship with
 * photo uploads, the field and photo checks on submit, resubmitting a refused ship, the read-only
 * view of a ship under audit, deleting a ship, and the web pages for ship location that carry the
 * login token. Each case logs in and opens a screen through Phone, then compares shown texts,
 * toasts and the ship records in the backend state. Ship records are found by id in that state;
 * web pages are fetched from the loopback backend over plain HTTP.
 */
package cn.lansabex.zd.shipowner;

import android.content.Intent;
import android.text.Editable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import cn.lansabex.zd.core.activity.BigPicActivity;
import cn.lansabex.zd.core.activity.login.LoginActivity;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.ui.main.home.ship.AddShipActivity;
import cn.lansabex.zd.shipowner.ui.main.home.ship.MyShipManagerActivity;
import cn.lansabex.zd.shipowner.ui.main.home.shiplocation.LocationActivity;
import cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShipTest extends AppCase {
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes the whole body one token; an empty body makes next throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private JsonObject ship(String id) {
        // Null when no ship has the id, which the delete case uses to prove removal.
        for (JsonObject s : Phone.backend.state().ships) if (s.get("id").getAsString().equals(id)) return s;
        return null;
    }

    /**
     * Opens the row's picker, taps the option by its label and confirms with the done button.
     */
    private void choose(String row, String label) {
        phone.click(phone.id(row));
        phone.tap(label);
        phone.click(phone.id("done"));
    }

    /** Picks a photo into an empty slot (taps on the slots are dropped within a second of each other) and waits for its upload. */
    private void pickPhoto(String slot) {
        phone.idle(1000);
        phone.click(phone.id(slot));
        phone.pick();
        // The delete badge of a slot shares its suffix, "iv_ship_img_11" giving
        // "tv_ship_img_del_11", and it shows once the upload has finished.
        phone.waitFor(() -> phone.top().findViewById(phone.id(slot.replace("iv_ship_img_", "tv_ship_img_del_"))).isShown());
    }

    private void submitToasts(String toast) {
        // Earlier toasts are drained first so only those shown by this submit are compared;
        // several would be joined with commas and fail the match.
        phone.newToasts();
        phone.click(phone.id("btn_submit"));
        assertEquals(toast, String.join(",", phone.newToasts()));
    }

    @Test
    public void myShipsShowAuditStatesAndReload() {
        login(null);
        phone.tap("我的船舶");
        String list = phone.screen();
        // The list shows ships in the backend's order, each name followed by its audit state on
        // the next line.
        assertTrue(list, list.contains("湘岳阳货2066  (tv_ship_name)\n审核中...  (tv_auth_status)\n鄂武汉货1688  (tv_ship_name)\n审核通过"));
        assertTrue(list, list.contains("赣九江货3399  (tv_ship_name)\n审核失败  (tv_auth_status)"));
        ship("501").addProperty("state", 2);
        // A pull down on the first refresh layout reloads the list from the backend.
        phone.pull(phone.id("refresh"), 0, false);
        assertShown("湘岳阳货2066  (tv_ship_name)\n审核通过");
        ship("504").addProperty("state", 2);
        // A push of type "2" reloads the list without any pull.
        phone.push("arrived", "{\"type\":\"2\"}");
        assertShown("赣九江货3399  (tv_ship_name)\n审核通过");
        Phone.backend.state().ships.clear();
        phone.pull(phone.id("refresh"), 0, false);
        // With no ships the list shows its empty placeholder, and tapping it opens the add-ship
        // screen.
        phone.tap("暂无船舶");
        assertEquals(AddShipActivity.class, phone.top().getClass());
    }

    @Test
    public void addShipUploadsPhotosAndSubmitsForAudit() throws Exception {
        login(null);
        phone.tap("我的船舶");
        phone.click(phone.id("title_right_rl"));
        phone.type(phone.id("ev_ship_name"), "苏南京货8888");
        phone.type(phone.id("ev_ship_mmsi"), "413111222");
        phone.type(phone.id("ev_ship_ton"), "3500.5");
        choose("rl_ship_cabin_position", "后驾驶");
        choose("rl_ship_batten_equipment", "帆布篷");
        choose("rl_ship_monitor", "有");
        phone.tap("船艏水尺");
        phone.tap("电子水尺");
        for (String slot : new String[]{"iv_ship_img_11", "iv_ship_img_12", "iv_ship_img_13", "iv_ship_img_20", "iv_ship_img_21"}) {
            pickPhoto(slot);
        }
        // while a photo still uploads (the server holds it) its loading is cancelled and the next slot picked:
        // each photo lands in its own slot
        synchronized (Phone.backend.state()) {
            phone.idle(1000);
            phone.click(phone.id("iv_ship_img_01"));
            phone.pick();
            // A dialog left by the pick is closed with back, so the next click reaches the screen.
            if (phone.dialog() != null) phone.back();
            phone.idle(1000);
            phone.click(phone.id("iv_ship_img_02"));
        }
        // This pick is answered after the lock is released, so the held upload and the new one can
        // both finish.
        phone.pick();
        phone.waitFor(() -> phone.top().findViewById(phone.id("tv_ship_img_del_01")).isShown()
                && phone.top().findViewById(phone.id("tv_ship_img_del_02")).isShown());
        phone.click(phone.id("btn_submit"));
        assertEquals(MyShipManagerActivity.class, phone.top().getClass());
        assertShown("苏南京货8888  (tv_ship_name)\n审核中...");
        JsonObject s = Phone.backend.state().ships.get(0);
        // The chosen labels reach the backend as codes: the two gauge taps become "1,4", the cabin
        // choice 2 and the cover choice 3, and the new ship starts at state 1.
        assertEquals("苏南京货8888/413111222/3500.5/2/3/1,4/true/1", String.join("/", s.get("name").getAsString(),
                s.get("code").getAsString(), s.get("load").getAsString(), s.get("cockpitPos").getAsString(),
                s.get("sealDevice").getAsString(), s.get("waterGauge").getAsString(), s.get("hasMonitor").getAsString(),
                s.get("state").getAsString()));
        // The -1 limit keeps trailing empty entries, so the untouched third ownership slot shows
        // up as an empty string.
        String[] owner = s.get("ownershipPics").getAsString().split(",", -1);
        assertEquals("", owner[2]);
        assertTrue(owner[0], owner[0].contains("OWNER_SHIPS_AUTH_0") && owner[1].contains("OWNER_SHIPS_AUTH_1"));
        // The stored URL serves back the uploaded file, whose header holds the PNG signature text.
        assertTrue(get(owner[0]).contains("PNG"));
        assertEquals(3, s.get("servicePics").getAsString().split(",").length);
        assertEquals(2, s.get("idCardPics").getAsString().split(",").length);
    }

    @Test
    public void addShipChecksEachFieldAndPhotoGroup() {
        login(null);
        phone.tap("我的船舶");
        phone.click(phone.id("title_right_rl"));
        // Each missing field gives its own toast, checked in the order the screen checks them.
        submitToasts("请输入船舶名称");
        phone.type(phone.id("ev_ship_name"), "苏南京货8888");
        submitToasts("请输入船舶MMSI");
        phone.type(phone.id("ev_ship_mmsi"), "413111222");
        submitToasts("请输入载重吨位");
        // typed and pasted at the end as a keyboard does: a second dot is refused
        phone.type(phone.id("ev_ship_ton"), "123456");
        Editable ton = ((EditText) phone.view(phone.id("ev_ship_ton"))).getText();
        // "." is taken, but "1.5" contains a second dot and is refused whole, leaving "123456.".
        ton.append(".");
        ton.append("1.5");
        assertEquals("123456.", ton.toString());
        phone.type(phone.id("ev_ship_ton"), "3500");
        // After "3500", the first "." is kept, the second refused, "5" kept, a "." inserted at
        // index 1 refused and a final "." refused, giving "3500.5".
        ton = ((EditText) phone.view(phone.id("ev_ship_ton"))).getText();
        ton.append(".");
        ton.append(".");
        ton.append("5");
        ton.insert(1, ".");
        ton.append(".");
        assertEquals("3500.5", ton.toString());
        submitToasts("请选择船舱位置");
        choose("rl_ship_cabin_position", "前驾驶");
        submitToasts("请选择封舱设备");
        choose("rl_ship_batten_equipment", "液压舱盖");
        pickPhoto("iv_ship_img_01");
        submitToasts("请完善船舶所有权证");
        pickPhoto("iv_ship_img_02");
        submitToasts("请完善船舶营运证");
        pickPhoto("iv_ship_img_11");
        pickPhoto("iv_ship_img_12");
        pickPhoto("iv_ship_img_13");
        submitToasts("请完善船舶所有人身份证");
        pickPhoto("iv_ship_img_20");
        pickPhoto("iv_ship_img_21");
        submitToasts("请选择水尺类型");
        // a filled slot previews its uploaded photo; its delete badge empties it again
        phone.idle(1000);
        phone.click(phone.id("iv_ship_img_02"));
        assertEquals(BigPicActivity.class, phone.top().getClass());
        // The preview gets the uploaded URL of ownership slot 1 in its "pic" extra.
        assertTrue(phone.top().getIntent().getStringExtra("pic").contains("OWNER_SHIPS_AUTH_1"));
        phone.back();
        phone.click(phone.id("tv_ship_img_del_02"));
        phone.tap("船舯水尺");
        // Emptying slot 02 makes the ownership photos incomplete again, even with every other
        // field filled.
        submitToasts("请完善船舶所有权证");
        // None of the refused submits added a ship: the backend still holds its four.
        assertEquals(4, Phone.backend.state().ships.size());
    }

    @Test
    public void refusedShipShowsReasonAndIsResubmitted() {
        login(null);
        phone.tap("我的船舶");
        phone.tap("赣九江货3399");
        String screen = phone.screen();
        // A refused ship shows the state as title, a delete action and the audit's reason above
        // the form.
        assertTrue(screen, screen.contains("审核失败  (title_textview)\n删除  (title_right_textview)\n审核失败原因：\n船舶营运证照片不清晰，请重新上传"));
        assertTrue(screen, screen.contains("赣九江货3399  (ev_ship_name)") && screen.contains("后驾驶  (tv_ship_cabin_position)")
                && screen.contains("无  (tv_ship_monitor)") && screen.contains("再次编辑审核  (btn_submit)"));
        phone.type(phone.id("ev_ship_name"), "赣九江货3399号");
        phone.click(phone.id("btn_submit"));
        assertEquals(MyShipManagerActivity.class, phone.top().getClass());
        assertShown("赣九江货3399号  (tv_ship_name)\n审核中...");
        // Resubmitting moves the ship back to state 1, shown as under audit, and keeps its earlier
        // service photo URL as the first entry.
        assertEquals(1, ship("504").get("state").getAsInt());
        assertEquals(Phone.backend.url() + "/img/s504d.png", ship("504").get("servicePics").getAsString().split(",")[0]);
    }

    @Test
    public void shipUnderAuditIsReadOnlyAndAPassedOneIsDeletedAfterConfirming() {
        login(null);
        phone.tap("我的船舶");
        phone.tap("湘岳阳货2066");
        String screen = phone.screen();
        // A ship under audit has neither submit nor delete, and its fields and rows are disabled.
        assertTrue(screen, screen.contains("审核中  (title_textview)") && !screen.contains("btn_submit") && !screen.contains("删除"));
        assertFalse(phone.view(phone.id("ev_ship_name")).isEnabled());
        assertFalse(phone.view(phone.id("rl_ship_cabin_position")).isEnabled());
        // Tapping a gauge option on a read-only ship must leave the option text colours as
        // asserted next.
        phone.tap("船舯水尺");
        assertEquals(0xFF636363, ((TextView) phone.view(phone.id("name"), 1)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) phone.view(phone.id("name"), 2)).getCurrentTextColor());
        phone.back();

        phone.tap("鄂武汉货1688");
        assertShown("船舶信息  (title_textview)\n删除  (title_right_textview)");
        phone.click(phone.id("title_right_textview"));
        assertShown("确定删除该船舶?");
        // Cancelling the confirmation keeps both the ship record and the edit screen.
        phone.click(phone.id("iv_distribute_cancel"));
        assertTrue(ship("502") != null && phone.top() instanceof AddShipActivity);
        phone.click(phone.id("title_right_textview"));
        phone.click(phone.id("tv_distribute_confirm"));
        assertNull(ship("502"));
        assertEquals(MyShipManagerActivity.class, phone.top().getClass());
        assertFalse(phone.screen().contains("鄂武汉货1688"));
    }

    @Test
    public void shipPagesLoadWithTheSessionAndTheBridgeEndsAnExpiredOne() throws Exception {
        login(null);
        // The session token saved at login is read back to build the expected page URLs.
        String token = (String) PrefsHelper.getValue(Phone.app(), "token", "");
        phone.tap("船舶定位");
        assertEquals(LocationActivity.class, phone.top().getClass());
        WebView web = phone.view(phone.id("mWebView"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The location page gets the token as its accesstoken parameter.
        assertEquals(Phone.backend.url() + "/h5/shipSearch?accesstoken=" + token, url);
        String page = get(url);
        // The served page lists some ships but not the one still under audit.
        assertTrue(page, page.contains("鄂武汉货1688") && page.contains("皖芜湖货0866") && !page.contains("湘岳阳货2066"));

        phone.start(new Intent(Phone.app(), OrderDetailActivity.class).putExtra("orderId", "8102"));
        phone.click(phone.id("title_right_rl"));
        web = phone.view(phone.id("mWebView"));
        url = shadowOf(web).getLastLoadedUrl();
        // The order detail's right title action opens the location page for the ship on that
        // order, id 502.
        assertEquals(Phone.backend.url() + "/h5/shipLocation?accesstoken=" + token + "&id=502", url);
        assertTrue(get(url).contains("鄂武汉货1688"));

        // The bridge is the object the page reaches under the name "android".
        LocationActivity.JsLoginBridge bridge = (LocationActivity.JsLoginBridge) shadowOf(web).getJavascriptInterface("android");
        phone.newToasts();
        // Text other than "10001" is only shown as a toast, and the session stays.
        bridge.toLogin("网络异常");
        phone.settle();
        assertEquals("[网络异常]", phone.newToasts().toString());
        // "10001" shows the authentication failure toast, clears the saved token and returns to
        // the login screen.
        bridge.toLogin("10001");
        phone.settle();
        assertEquals("[身份验证失败,请重新登录]", phone.newToasts().toString());
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals("", PrefsHelper.getValue(Phone.app(), "token", ""));
    }
}
