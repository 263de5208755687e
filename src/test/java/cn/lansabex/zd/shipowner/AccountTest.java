/*
 * Drives the account screens through Phone against the local backend, checking toasts, screen
 * stack, stored prefs and server state. Each test starts from the clean state AppCase sets up,
 * then clicks and types its way through a flow. Some steps call the backend directly: session gets
 * a token by password login, userOf finds the account behind a token, and page reads what the
 * shown WebView loaded. tick moves the main looper one second, which steps the verification code
 * countdown.
 */
package cn.lansabex.zd.shipowner;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import cn.lansabex.zd.core.activity.WebActivity;
import cn.lansabex.zd.core.activity.login.ForgetPwdActivity;
import cn.lansabex.zd.core.activity.login.LoginActivity;
import cn.lansabex.zd.core.activity.login.RegisterActivity;
import cn.lansabex.zd.core.activity.login.UserAgreementActivity;
import cn.lansabex.zd.core.activity.me.SettingActivity;
import cn.lansabex.zd.core.util.Md5Utils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.ui.main.MainActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: first start, register, log in, reset the password, terms, log out, session expiry. */
public class AccountTest extends AppCase {
    @Test
    public void firstStartTermsLinksThenAgreeingStartsPushAndGoesOn() throws IOException {
        // an update that brings the terms to a logged-in user
        PrefsHelper.putValue(Phone.app(), "guide_showed", true);
        // A real token from the backend makes the app see a logged-in user who has not yet agreed
        // to the terms.
        PrefsHelper.putValue(Phone.app(), "token", session(DEMO, "demo1234"));
        phone.launch();
        phone.link("《用户协议》");
        assertEquals("用户协议", text("title_textview"));
        assertTrue(page().contains("用户服务协议"));
        phone.back();
        phone.link("《隐私政策》");
        assertEquals("隐私政策", text("title_textview"));
        // The privacy policy loads from the backend by address, not as inline HTML.
        assertEquals(Phone.backend.url() + "/owner/user/privacyPolicy/3", page());
        phone.back();
        phone.click(phone.id("confirm_policy"));
        // Confirming leads to the splash, which must finish before the main screen shows.
        splash();
        String pushId = JPushInterface.getRegistrationID(Phone.app());
        assertFalse(pushId.isEmpty());
        assertEquals(pushId, PrefsHelper.getValue(Phone.app(), "jpush_id", ""));
        // user is the server's record of the demo account, so this waits until the app has sent
        // the push id to the backend.
        phone.waitFor(() -> pushId.equals(user.has("pushId") ? user.get("pushId").getAsString() : ""));
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void decliningTheTermsClosesTheApp() {
        phone.launch();
        phone.click(phone.id("cancel_policy"));
        // No screen is left on top after declining, and the agreement flag stays false.
        assertNull(phone.top());
        assertEquals(false, PrefsHelper.getValue(Phone.app(), MyApplication.AGREED_PRIVACY_KEY, false));
    }

    @Test
    public void registerNewAccountOpensMainScreen() {
        phone.start(new Intent(Phone.app(), LoginActivity.class));
        phone.click(phone.id("title_right_textview"));
        assertEquals(RegisterActivity.class, phone.top().getClass());
        phone.type(phone.id("et_mobile_re"), "13900000001");
        phone.click(phone.id("tv_code_send"));
        assertTrue(phone.newToasts().contains("验证码已发送"));
        TextView send = phone.view(phone.id("tv_code_send"));
        // After k ticks the button reads (60 − k)S and stays unclickable: first tick 59S, 59th
        // tick 1S; the 60th resets it.
        for (int s = 59; s > 0; s--) {
            tick();
            assertEquals(s + "S", send.getText().toString());
            assertFalse(send.isClickable());
        }
        tick();
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
        // The backend keeps the last code it issued per mobile, so the test types the real one.
        phone.type(phone.id("et_code_login"), Phone.backend.lastCode("13900000001"));
        phone.type(phone.id("re_pwd"), "ship2024");
        phone.type(phone.id("re_re_pwd"), "ship2024");
        phone.click(phone.id("tv_xieyi"));
        assertEquals(UserAgreementActivity.class, phone.top().getClass());
        assertTrue(page().contains("用户服务协议"));
        phone.back();
        phone.click(phone.id("re_checkbox"));
        phone.click(phone.id("btn_re"));
        assertEquals(MainActivity.class, phone.top().getClass());
        String token = (String) PrefsHelper.getValue(Phone.app(), "token", "");
        JsonObject account = userOf(token);
        assertEquals("13900000001", account.get("mobile").getAsString());
        // The server stores the password as the MD5 text of the typed value, as the app sends it.
        assertEquals(Md5Utils.md5Text("ship2024"), account.get("password").getAsString());
        assertEquals("13900000001", PrefsHelper.getValue(Phone.app(), "mobile", ""));
    }

    @Test
    public void registerChecksEachFieldAndRefusesAKnownMobile() {
        phone.start(new Intent(Phone.app(), RegisterActivity.class));
        // Each of the ten button presses below yields one toast, in the order asserted at the end:
        // empty mobile, bad format, no code, short password, digits only, no confirmation,
        // mismatch, unticked terms, then the known mobile on register and on code request.
        phone.click(phone.id("btn_re"));
        phone.type(phone.id("et_mobile_re"), "1390000");
        phone.click(phone.id("tv_code_send"));
        phone.click(phone.id("btn_re"));
        phone.type(phone.id("et_code_login"), "123456");
        phone.type(phone.id("re_pwd"), "abc12");
        phone.click(phone.id("btn_re"));
        phone.type(phone.id("re_pwd"), "12345678");
        phone.click(phone.id("btn_re"));
        phone.type(phone.id("re_pwd"), "abc12345");
        phone.click(phone.id("btn_re"));
        phone.type(phone.id("re_re_pwd"), "abc12346");
        phone.click(phone.id("btn_re"));
        assertShown("re_tip");
        phone.type(phone.id("re_re_pwd"), "abc12345");
        // The tip goes away as soon as the confirmation matches, without another press.
        assertFalse(phone.screen().contains("re_tip"));
        phone.click(phone.id("btn_re"));
        phone.click(phone.id("re_checkbox"));
        phone.type(phone.id("et_mobile_re"), DEMO);
        phone.click(phone.id("btn_re"));
        phone.click(phone.id("tv_code_send"));
        assertEquals(Arrays.asList("请输入注册手机号", "手机号格式不正确，请修改", "请输入短信验证码", "请设置6-20位登录密码",
                "登录密码不可以是纯数字", "请再次输入登录密码", "两次密码输入不一致", "请勾选用户协议",
                "该手机号已注册，请直接登录", "该手机号已注册，请直接登录"), phone.newToasts());
        // The refused code request started no countdown, so the button keeps its default text.
        assertEquals("获取验证码", text("tv_code_send"));
        assertEquals(RegisterActivity.class, phone.top().getClass());
    }

    @Test
    public void loginByPasswordRefusesAWrongOneAndRemembersTheMobile() {
        phone.start(new Intent(Phone.app(), LoginActivity.class));
        phone.type(phone.id("et_mobile_login"), DEMO);
        phone.type(phone.id("et_pwd_login"), "demo4321");
        phone.click(phone.id("btn_login"));
        assertEquals(Arrays.asList("手机号或密码错误"), phone.newToasts());
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.type(phone.id("et_pwd_login"), "demo1234");
        phone.click(phone.id("btn_login"));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(DEMO, userOf((String) PrefsHelper.getValue(Phone.app(), "token", "")).get("mobile").getAsString());
        phone.start(new Intent(Phone.app(), LoginActivity.class));
        // The login screen fills in the mobile of the last successful login.
        assertEquals(DEMO, text("et_mobile_login"));
    }

    @Test
    public void loginBySmsCodeRefusesAWrongOne() {
        phone.start(new Intent(Phone.app(), LoginActivity.class));
        phone.click(phone.id("tv_code_login"));
        phone.type(phone.id("et_mobile_login"), DEMO);
        phone.click(phone.id("tv_code_send"));
        // Picks a code sure to differ from the one issued: 111111 if the real code is 000000,
        // otherwise 000000.
        phone.type(phone.id("et_code_login"), "000000".equals(Phone.backend.lastCode(DEMO)) ? "111111" : "000000");
        phone.click(phone.id("btn_login"));
        assertEquals(Arrays.asList("验证码已发送", "验证码错误或已过期"), phone.newToasts());
        tick();
        // The failed login leaves the countdown running: one tick after sending it reads 59S.
        assertEquals("59S", text("tv_code_send"));
        phone.type(phone.id("et_code_login"), Phone.backend.lastCode(DEMO));
        phone.click(phone.id("btn_login"));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertNotEquals("", PrefsHelper.getValue(Phone.app(), "token", ""));
    }

    @Test
    public void loginChecksItsFields() {
        phone.start(new Intent(Phone.app(), LoginActivity.class));
        // Seven presses produce the seven toasts asserted below. With a 7-digit mobile and no
        // password, the password check fires first; the bad format is only reported on the code
        // request.
        phone.click(phone.id("btn_login"));
        phone.type(phone.id("et_mobile_login"), "1380000");
        phone.click(phone.id("btn_login"));
        phone.type(phone.id("et_pwd_login"), "abc");
        phone.click(phone.id("btn_login"));
        phone.type(phone.id("et_pwd_login"), "12345678");
        phone.click(phone.id("btn_login"));
        phone.click(phone.id("tv_code_login"));
        phone.click(phone.id("btn_login"));
        phone.click(phone.id("tv_code_send"));
        phone.type(phone.id("et_mobile_login"), "13900000009");
        phone.click(phone.id("tv_code_send"));
        assertEquals(Arrays.asList("请输入手机号", "请输入密码", "请输入6-20位登录密码", "登录密码不可以是纯数字",
                "请输入验证码", "手机号格式不正确，请修改", "该手机号未注册"), phone.newToasts());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void resetPasswordFromLoginThenOnlyTheNewOneLogsIn() throws IOException {
        phone.start(new Intent(Phone.app(), LoginActivity.class));
        phone.click(phone.id("tv_forget_pwd"));
        assertEquals(ForgetPwdActivity.class, phone.top().getClass());
        phone.type(phone.id("et_mobile_forget"), DEMO);
        phone.click(phone.id("tv_code_send"));
        // A second press before the first tick must not start a second countdown, which would show
        // a lower number.
        phone.click(phone.id("tv_code_send")); // again before the first tick: still one countdown
        tick();
        assertEquals("59S", text("tv_code_send"));
        assertTrue(phone.newToasts().contains("验证码已发送"));
        phone.type(phone.id("et_code_forget"), "000000".equals(Phone.backend.lastCode(DEMO)) ? "111111" : "000000");
        phone.click(phone.id("btn_forget"));
        // The code field is still shown, so the wrong code kept the form on its first step.
        assertShown("et_code_forget");
        phone.type(phone.id("et_code_forget"), Phone.backend.lastCode(DEMO));
        phone.click(phone.id("btn_forget"));
        // A valid code moves the form to the password step, where the button reads 提交.
        assertEquals("提交", text("btn_forget"));
        phone.type(phone.id("re_pwd"), "newpass99");
        phone.type(phone.id("re_re_pwd"), "newpass98");
        phone.click(phone.id("btn_forget"));
        assertShown("re_tip");
        phone.type(phone.id("re_re_pwd"), "newpass99");
        phone.click(phone.id("btn_forget"));
        assertEquals(Arrays.asList("验证码错误或已过期", "两次密码输入不一致", "密码重置成功，请重新登录"),
                phone.newToasts());
        assertEquals(LoginActivity.class, phone.top().getClass());
        // The old password is now refused by the backend.
        assertNull(session(DEMO, "demo1234"));
        phone.type(phone.id("et_mobile_login"), DEMO);
        phone.type(phone.id("et_pwd_login"), "newpass99");
        phone.click(phone.id("btn_login"));
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws IOException {
        String token = session(DEMO, "demo1234");
        PrefsHelper.putValue(Phone.app(), "token", token);
        phone.start(new Intent(Phone.app(), SettingActivity.class));
        phone.click(phone.id("btn_loginout"));
        // Logging out asks for confirmation first, and bumen_ok accepts it.
        assertShown("是否退出登录?");
        phone.click(phone.id("bumen_ok"));
        assertEquals(LoginActivity.class, phone.top().getClass());
        // Only the login screen remains; the settings screen was closed.
        assertEquals(1, phone.stack.size());
        assertEquals("", PrefsHelper.getValue(Phone.app(), "token", ""));
        // The token is also gone from the server's token map.
        assertNull(Phone.backend.state().tokens.get(token));
    }

    @Test
    public void anEndedSessionReturnsToLogin() {
        PrefsHelper.putValue(Phone.app(), MyApplication.AGREED_PRIVACY_KEY, true);
        PrefsHelper.putValue(Phone.app(), "guide_showed", true);
        // "ended" is not a token the backend knows, so the first request on start is refused as an
        // expired session.
        PrefsHelper.putValue(Phone.app(), "token", "ended");
        phone.launch();
        splash();
        assertTrue(phone.newToasts().contains("登录已失效，请重新登录"));
        assertEquals(LoginActivity.class, phone.top().getClass());
        // Returning to login clears the stack down to the login screen and wipes the stored token.
        assertEquals(1, phone.stack.size());
        assertEquals("", PrefsHelper.getValue(Phone.app(), "token", ""));
    }

    /** A session token got from the backend's password login, or null when refused. */
    private static String session(String mobile, String password) throws IOException {
        // Sends the MD5 text of the password, the same form the app posts.
        Request request = new Request.Builder().url(Phone.backend.url() + "/owner/user/loginByPwd").post(new FormBody.Builder()
                .add("mobile", mobile).add("password", Md5Utils.md5Text(password)).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject reply = new JsonParser().parse(body).getAsJsonObject();
        // The token is at result.accesstoken only when status is 200; any other status yields
        // null.
        return reply.get("status").getAsInt() == 200 ? reply.getAsJsonObject("result").get("accesstoken").getAsString() : null;
    }

    /** The account on the server that this session token belongs to. */
    private static JsonObject userOf(String token) {
        // The backend maps tokens to user ids; an unknown token gives a null id, and no user
        // matches it.
        String id = Phone.backend.state().tokens.get(token);
        for (JsonObject u : Phone.backend.state().users) {
            if (u.get("id").getAsString().equals(id)) {
                return u;
            }
        }
        // Fails the test outright rather than returning null.
        throw new AssertionError("no user " + id);
    }

    /** The loaded page of the shown WebView: its HTML, or else its address. */
    private String page() {
        // WebActivity names its view web_view; other screens use webView.
        WebView web = phone.view(phone.id(phone.top() instanceof WebActivity ? "web_view" : "webView"));
        // Inline HTML takes precedence; the last loaded URL is the fallback when no data was
        // loaded.
        return shadowOf(web).getLastLoadDataWithBaseURL() != null
                ? shadowOf(web).getLastLoadDataWithBaseURL().data : shadowOf(web).getLastLoadedUrl();
    }

    /** One second of the code button's countdown. */
    private static void tick() {
        // Runs every main-looper task due within the next second, such as one countdown step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
