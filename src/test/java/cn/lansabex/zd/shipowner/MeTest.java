/*
 * Checks the Me tab and the screens behind it against the in-process backend. It covers profile
 * reload and avatar upload, company verification with its field checks and licence photo, and how
 * each verification state is shown. It also covers the message lists with paging and the unread
 * dot, feedback with three photo slots, the settings entries, and the invite screen's QR code and
 * sharing. Tests edit the logged-in user's record or the backend's lists, then read back what was
 * stored, such as uploads, auth fields or sent feedback. Some tests hold the backend state's lock
 * so requests wait while the UI moves on. One removes the upload-token route by reflection and
 * puts it back in finally.
 */
package cn.lansabex.zd.shipowner;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.lansabex.zd.core.activity.BigPicActivity;
import cn.lansabex.zd.core.activity.WebActivity;
import cn.lansabex.zd.core.activity.me.CompanyVerifyActivity;
import cn.lansabex.zd.core.activity.me.MessageDetailActivity;
import cn.lansabex.zd.core.activity.me.MyMessage;
import cn.lansabex.zd.core.activity.me.SettingActivity;
import cn.lansabex.zd.core.model.CertificationModel;
import cn.lansabex.zd.core.util.QiniuUploader;
import cn.lansabex.zd.core.util.throttle.ThrottleGate;
import cn.lansabex.zd.core.view.LoadingView;
import cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity;
import cn.lansabex.zd.shipowner.ui.me.ShareInviteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the screens it opens: verification, messages, feedback, settings, share. */
public class MeTest extends AppCase {
    private int icon(String id) {
        // Resource id the image's drawable was made from, used to tell the dotted icons from the
        // plain ones.
        return shadowOf(((ImageView) phone.view(phone.id(id))).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void meTabShowsProfileReloadsAndChangesAvatar() {
        login("bottomBarItem_me_main");
        assertEquals("王建国", text("nick_name"));
        assertEquals("已认证", text("auth_state_tv"));
        user.addProperty("nickname", "王船长");
        // Changing the user record and pulling down shows the new nickname, so the pull reloads
        // the profile from the backend.
        phone.pull(phone.id("me_refresh"), 0, false);
        assertEquals("王船长", text("nick_name"));
        phone.click(phone.id("fragment_me_head"));
        // pick answers the image chooser the avatar click opened. The upload is stored as one file
        // whose URL carries the avatar-upload prefix.
        phone.pick();
        assertTrue(phone.newToasts().contains("头像修改成功"));
        String portrait = user.get("portrait").getAsString();
        assertTrue(portrait, portrait.startsWith(Phone.backend.url() + "/files/SO_ANDROID_UPDATE_HEAD_IMG_"));
        assertEquals(1, Phone.backend.state().uploads.size());
        phone.click(phone.id("tv_contact_me"));
        // The support number is dialled through an external intent, the first one recorded in this
        // test.
        assertEquals("tel:4000000000", phone.external.get(0).getData().toString());
    }

    @Test
    public void companyVerificationChecksUploadsAndGoesUnderReview() {
        for (String key : new String[]{"name", "licenseNo", "juridicalPerson", "licensePic", "state"}) {
            // Blanking the company fields and setting state 0 makes the user unverified, so the
            // form opens empty.
            user.getAsJsonObject("epAuth").addProperty(key, key.equals("state") ? "0" : "");
        }
        login("bottomBarItem_me_main");
        assertEquals("未认证", text("auth_state_tv"));
        phone.click(phone.id("tv_identity_me"));
        // Each row is a field, the text typed into it and the expected toast. Checks build up one
        // field at a time, so each toast names the next missing item, and a legal-person name
        // longer than ten characters is refused.
        String[][] checks = {{"company_name", "", "请输入公司名称"}, {"company_name", "长江航运", "请输入营业执照注册号"},
                {"register_num", "91420100X", "请输入法人代表姓名"}, {"faren_name", "欧阳一二三四五六七八九", "法人代表姓名不能超过十位"},
                {"faren_name", "欧阳明", "请上传营业执照"}};
        for (String[] c : checks) {
            phone.type(phone.id(c[0]), c[1]);
            phone.idle(1200);
            phone.click(phone.id("up_comit"));
            assertEquals(c[2], phone.lastToast());
        }
        // After a photo is picked, tapping it opens a full-size view backed by a local file.
        // Deleting it means a new photo must be picked before submitting.
        phone.click(phone.id("up_yingye_iv"));
        phone.pick();
        phone.idle(1200);
        phone.click(phone.id("up_yingye_iv"));
        assertEquals(BigPicActivity.class, phone.top().getClass());
        assertTrue(new File(phone.top().getIntent().getStringExtra("pic")).exists());
        phone.back();
        phone.click(phone.id("up_del"));
        assertFalse(phone.screen().contains("up_del"));
        phone.idle(1200);
        phone.click(phone.id("up_yingye_iv"));
        phone.pick();
        phone.idle(1200);
        // With every field filled, submit first asks for confirmation. Confirming puts the form
        // under review: the title changes, the submit button disappears and the fields are
        // disabled.
        phone.click(phone.id("up_comit"));
        assertEquals("是否确认提交审核", text("bumen_name"));
        phone.click(phone.id("bumen_ok"));
        assertEquals("认证中", text("title_textview"));
        assertFalse(phone.screen().contains("up_comit"));
        assertFalse(phone.view(phone.id("company_name")).isEnabled());
        JsonObject auth = user.getAsJsonObject("epAuth");
        // The backend user now holds state 1 and the typed values, and the licence URL carries the
        // licence-upload prefix.
        assertEquals("1 长江航运 91420100X 欧阳明", auth.get("state").getAsString() + " " + auth.get("name").getAsString()
                + " " + auth.get("licenseNo").getAsString() + " " + auth.get("juridicalPerson").getAsString());
        assertTrue(auth.get("licensePic").getAsString().contains("/files/SO_ANDROID_EP_AUTH_LICENSE_"));
        phone.back();
        assertEquals("认证中", text("auth_state_tv"));
    }

    @Test
    public void eachVerificationStateShowsAsSet() {
        // Each row is a state, the expected title and the expected button label. The screen is
        // started directly with a model, so no backend data is involved. Fields stay editable in
        // all three states, and only state 3 shows the rejection remark.
        String[][] states = {{"0", "企业认证", "提交认证"}, {"2", "已认证", "重新认证"}, {"3", "认证失败", "重新认证"}};
        for (String[] s : states) {
            CertificationModel info = new CertificationModel();
            info.setName("长江航运");
            info.setLicenseNo("91420100X");
            info.setJuridicalPerson("欧阳明");
            info.setLicensePic("");
            info.setState(s[0]);
            info.setDealRemark("执照照片不清晰");
            phone.start(new Intent(Phone.app(), CompanyVerifyActivity.class).putExtra("certification_info", info));
            assertEquals(s[1], text("title_textview"));
            assertEquals(s[2], text("up_comit"));
            assertTrue(phone.view(phone.id("faren_name")).isEnabled());
            assertEquals(s[0].equals("3"), phone.screen().contains("执照照片不清晰"));
            phone.back();
        }
    }

    @Test
    public void messagesOpenTheirRowsPageAndClearTheDot() {
        List<JsonObject> messages = Phone.backend.state().messages;
        for (int i = 0; i < 16; i++) {
            // Sixteen copies of the seventh message make the system list long enough for a second
            // page.
            messages.add(messages.get(6).deepCopy());
        }
        login("bottomBarItem_me_main");
        // Unread messages show the dotted icon, and opening the list once then going back clears
        // it.
        assertEquals(R.mipmap.icon_me_message_dot, icon("title_right_button"));
        phone.click(phone.id("title_right_button"));
        phone.back();
        assertEquals(R.mipmap.icon_me_message, icon("title_right_button"));
        phone.click(phone.id("title_right_button"));
        assertEquals("抢单成功", text("item_tv_title"));
        // The first row's more link opens the order it names, 8101.
        phone.click(phone.id("item_tv_more"), 0);
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        assertEquals("8101", phone.top().getIntent().getStringExtra("orderId"));
        phone.back();
        phone.tap("系统消息");
        // Index 1 selects the second list with this id, the system tab's. Its first page holds 15
        // rows, and a pull up loads the remaining 5.
        RecyclerView system = phone.view(phone.id("order_list_recycler"), 1);
        assertEquals(15, system.getAdapter().getItemCount());
        phone.pull(phone.id("mSwipeRefresh"), 1, true);
        assertEquals(20, system.getAdapter().getItemCount());
        system.scrollToPosition(0);
        phone.settle();
        // Rows route by their content: the fourth opens a web link and the fifth opens a message
        // detail.
        phone.click(phone.id("item_tv_more"), 3);
        assertEquals(WebActivity.class, phone.top().getClass());
        assertEquals(Phone.backend.url() + "/h5/activity", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        phone.click(phone.id("item_tv_more"), 4);
        assertEquals(MessageDetailActivity.class, phone.top().getClass());
        assertShown("船舶营运证照片不清晰");
        phone.back();
    }

    @Test
    public void feedbackSendsTypeContentMobileAndPhotos() {
        login("bottomBarItem_me_main");
        phone.click(phone.id("tv_more_setting_me"));
        phone.click(phone.id("set_feedback_ll"));
        phone.click(phone.id("feed_submit"));
        // Submit checks the problem type first, then the content.
        assertEquals("请选择问题类型", phone.lastToast());
        phone.click(phone.id("tv_pay_feed"));
        phone.click(phone.id("feed_submit"));
        assertEquals("请填写您宝贵的意见", phone.lastToast());
        phone.type(phone.id("et_content_feed"), "好\uD83D\uDE00");
        // Text containing an emoji is refused with a toast and the field is cleared.
        assertEquals("不支持输入表情", phone.lastToast());
        assertEquals("", text("et_content_feed"));
        // new char[301] is all '\0', so the replace yields 301 copies of one character, one over
        // the limit. The counter stops at 300.
        phone.type(phone.id("et_content_feed"), new String(new char[301]).replace('\0', '慢'));
        assertEquals("300/300", text("cnt"));
        phone.type(phone.id("et_content_feed"), "提现到账慢");
        // All three slots get a photo, then the second is removed, so only the photos from slots 1
        // and 3 are sent.
        for (String slot : new String[]{"iv1", "iv2", "iv3"}) {
            phone.click(phone.id(slot));
            phone.pick();
        }
        phone.click(phone.id("up_del2"));
        phone.type(phone.id("et_mobile_feed"), "13900000000");
        phone.click(phone.id("feed_submit"));
        assertEquals(SettingActivity.class, phone.top().getClass());
        JsonObject sent = Phone.backend.state().feedback.get(0);
        // The stored feedback holds type 3 with its name, the content, the mobile number as
        // remark, and channel 3.
        assertEquals("3 支付问题 提现到账慢 13900000000 3", sent.get("type").getAsString() + " " + sent.get("typeName").getAsString()
                + " " + sent.get("content").getAsString() + " " + sent.get("remark").getAsString() + " " + sent.get("channel").getAsString());
        String[] pics = sent.get("pics").getAsString().split(",");
        assertEquals(2, pics.length);
        assertTrue(pics[0].contains("QUES_TICKING_1_") && pics[1].contains("QUES_TICKING_3_"));
    }

    @Test
    public void feedbackUploadsKeepTheirSlotAndEndTheirLoading() {
        login("bottomBarItem_me_main");
        phone.click(phone.id("tv_more_setting_me"));
        phone.click(phone.id("set_feedback_ll"));
        phone.click(phone.id("iv1"));
        ThrottleGate.shouldThrottleWithin(LoadingView.class, 300); // another loading has just shown,
        phone.pick(); // so this upload's own is not shown
        // The pause keeps the next click clear of the first upload before the second slot is
        // tried.
        phone.idle(1200);
        phone.click(phone.id("iv2"));
        synchronized (Phone.backend.state()) { // the upload waits on the server
            phone.pick();
            assertNotNull(phone.dialog());
            phone.back(); // closes the loading; the user goes on with the third slot
            phone.click(phone.id("iv3"));
        }
        // The second upload finishes after its loading was closed. Its delete button must appear
        // on slot 2, not on slot 3, which the user had moved on to.
        View del2 = phone.top().findViewById(phone.id("up_del2")), del3 = phone.top().findViewById(phone.id("up_del3"));
        phone.waitFor(() -> del2.isShown() || del3.isShown());
        assertFalse(del3.isShown());
        // the upload token can't be had (the server lacks the call): the shown loading ends
        Map<String, Object> routes = ReflectionHelpers.getField(Phone.backend, "routes");
        Object token = routes.remove("common/qiniu/getToken");
        try {
            // Clearing the cached token makes the uploader ask for a new one, which fails now that
            // its route is removed. No dialog may remain and slot 3 must stay empty.
            ReflectionHelpers.setField(QiniuUploader.getInstance(), "qiniuToken", null);
            phone.idle(1200);
            phone.pick();
            assertNull(phone.dialog());
            assertFalse(del3.isShown());
        } finally {
            // Putting the route back keeps the shared backend complete for later tests.
            routes.put("common/qiniu/getToken", token);
        }
    }

    @Test
    public void leavingMessagesBeforeTheyArriveKeepsTheAppUp() {
        login("bottomBarItem_me_main");
        synchronized (Phone.backend.state()) { // the lists wait on the server
            // The message screen is created and sends its requests while the lock holds them, then
            // it is destroyed before any reply.
            ActivityController<MyMessage> messages = Robolectric.buildActivity(MyMessage.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            messages.pause().stop().destroy();
        }
        // Settling delivers the late replies, and the Me tab must still show the user.
        phone.settle();
        assertEquals("王建国", text("nick_name"));
    }

    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        login("bottomBarItem_me_main");
        phone.click(phone.id("tv_more_setting_me"));
        // Settings shows version 1.0.0, and the check reports it as current until the backend's
        // version code is raised to 2.
        assertEquals("v1.0.0", text("set_version_tv"));
        phone.click(phone.id("set_version_ll"));
        assertEquals("当前是最新版本", phone.lastToast());
        Phone.backend.state().version.addProperty("versionCode", 2);
        phone.click(phone.id("set_version_ll"));
        assertShown("发现新版本");
        phone.click(phone.id("update_later"));
        // A 300 KB file in the cache gives clearing something to remove. After clearing, the shown
        // size starts with 0.
        try (FileOutputStream out = new FileOutputStream(new File(Phone.app().getCacheDir(), "big"))) {
            out.write(new byte[300 * 1024]);
        }
        phone.click(phone.id("set_clear_cache_ll"));
        phone.idle(1500);
        assertTrue(text("set_cache_tv"), text("set_cache_tv").startsWith("0"));
        // Each row is an entry's text and the simple name of the screen it opens. The privacy
        // entry loads the policy URL in a web view, and the password entry shows the demo mobile
        // in a disabled field.
        String[][] entries = {{"修改登录密码", "ForgetPwdActivity"}, {"用户协议", "UserAgreementActivity"},
                {"隐私政策", "WebActivity"}, {"关于我们", "AboutUsActivity"}};
        for (String[] e : entries) {
            phone.tap(e[0]);
            assertEquals(e[1], phone.top().getClass().getSimpleName());
            if (e[1].equals("WebActivity")) {
                assertEquals(Phone.backend.url() + "/owner/user/privacyPolicy/3", shadowOf((WebView) phone.view(phone.id("web_view"))).getLastLoadedUrl());
            }
            if (e[1].equals("ForgetPwdActivity")) {
                // only the own mobile's password
                assertEquals(DEMO, text("et_mobile_forget"));
                assertFalse(phone.view(phone.id("et_mobile_forget")).isEnabled());
            }
            phone.back();
        }
    }

    @Test
    public void shareInviteShowsQrCodeAndSharesAfterAsking() throws Exception {
        // Registers share activities in two messaging packages that accept plain-text sends, so
        // the share intents resolve to them.
        ShadowPackageManager apps = shadowOf(Phone.app().getPackageManager());
        for (String app : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            ComponentName share = new ComponentName(app, app + ".Share");
            apps.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            apps.addIntentFilterForActivity(share, filter);
        }
        login("bottomBarItem_me_main");
        phone.click(phone.id("tv_share_me"));
        String url = Phone.backend.url() + "/h5/download";
        Bitmap code = ((BitmapDrawable) ((ImageView) phone.view(phone.id("QRCode"))).getDrawable()).getBitmap();
        // The displayed code is square, and a 300 by 300 code made by the same generator decodes
        // back to the download URL.
        assertEquals(code.getWidth(), code.getHeight());
        Bitmap plain = ShareInviteActivity.createQrCode(url, 300, 300);
        int[] pixels = new int[300 * 300];
        plain.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)))).getText());
        phone.click(phone.id("share_qq"));
        // Answering with no permission granted sends nothing. Granting both storage permissions
        // lets all three buttons share: one to the first package and two to the second, each text
        // carrying the URL.
        phone.answerPermissions();
        assertFalse(phone.external.stream().anyMatch(i -> Intent.ACTION_SEND.equals(i.getAction())));
        phone.idle(1200);
        phone.click(phone.id("share_qq"));
        phone.answerPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.click(phone.id("share_wx"));
        phone.click(phone.id("share_pyq"));
        List<String> shared = new ArrayList<>();
        for (Intent i : phone.external) {
            if (Intent.ACTION_SEND.equals(i.getAction())) {
                assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains(url));
                shared.add(i.getPackage());
            }
        }
        assertEquals("[com.tencent.mobileqq, com.tencent.mm, com.tencent.mm]", shared.toString());
    }
}
