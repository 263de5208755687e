/*
 * Checks the first screens after launch, using the phone, splash and assertShown helpers that
 * StartTest inherits from AppCase. On a first start the agreement dialog comes first, then four
 * guide pages, then login. Once the agreement and guide flags are saved, the splash leads straight
 * to login. Pressing back during the splash leaves no screen open and starts nothing.
 */
package cn.lansabex.zd.shipowner;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;

import java.time.Duration;

import cn.lansabex.zd.core.activity.AppGuideActivity;
import cn.lansabex.zd.core.activity.login.LoginActivity;
import cn.lansabex.zd.core.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppCase {
    @Test
    public void firstStartAsksAgreementThenGuidesToLogin() {
        phone.launch();
        assertShown("用户协议、隐私政策");
        phone.click(phone.id("confirm_policy"));
        splash();
        assertEquals(AppGuideActivity.class, phone.top().getClass());
        ViewPager pager = phone.view(phone.id("guide_pager"));
        // The expected title for each guide page, in page order 0 to 3.
        String[] titles = {"海量货源", "结算无忧", "智能匹配", "收入更高"};
        for (int page = 0; page < titles.length; page++) {
            pager.setCurrentItem(page, false);
            phone.settle();
            assertShown(titles[page]);
        }
        phone.click(phone.id("guide_start"));
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertShown("et_mobile_login", "et_pwd_login");
    }

    @Test
    public void laterStartWithoutTokenGoesStraightToLogin() {
        // Both saved flags together make the start count as a later one, so the agreement and
        // guide are skipped and login is the only screen on the stack.
        PrefsHelper.putValue(Phone.app(), MyApplication.AGREED_PRIVACY_KEY, true);
        PrefsHelper.putValue(Phone.app(), "guide_showed", true);
        phone.launch();
        splash();
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals(1, phone.stack.size());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        PrefsHelper.putValue(Phone.app(), MyApplication.AGREED_PRIVACY_KEY, true);
        PrefsHelper.putValue(Phone.app(), "guide_showed", true);
        Activity splash = phone.launch();
        // Back is pressed only once the splash image is set; then 3 s of main looper time pass,
        // and the stack must be empty with no activity started by the splash.
        phone.waitFor(() -> ((ImageView) splash.findViewById(R.id.show)).getDrawable() != null);
        phone.back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(phone.stack.isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
