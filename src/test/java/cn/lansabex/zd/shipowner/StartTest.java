package cn.lansabex.zd.shipowner;

import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lansabex.zd.core.activity.AppGuideActivity;
import cn.lansabex.zd.core.activity.login.LoginActivity;
import cn.lansabex.zd.core.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Phone phone = new Phone();

    @BeforeClass
    public static void backend() {
        Phone.startBackend();
    }

    @Before
    public void reset() {
        Phone.backend.reset();
    }

    @Test
    public void firstStartAsksAgreementThenGuidesToLogin() {
        phone.launch();
        assertTrue(phone.screen(), phone.screen().contains("用户协议、隐私政策"));
        phone.click(phone.id("confirm_policy"));
        phone.idle(2000);
        assertEquals(AppGuideActivity.class, phone.top().getClass());
        ViewPager pager = phone.view(phone.id("guide_pager"));
        String[] titles = {"海量货源", "结算无忧", "智能匹配", "收入更高"};
        for (int page = 0; page < titles.length; page++) {
            pager.setCurrentItem(page, false);
            phone.settle();
            assertTrue(phone.screen(), phone.screen().contains(titles[page]));
        }
        phone.click(phone.id("guide_start"));
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertTrue(phone.screen().contains("et_mobile_login"));
        assertTrue(phone.screen().contains("et_pwd_login"));
    }

    @Test
    public void laterStartWithoutTokenGoesStraightToLogin() {
        PrefsHelper.putValue(Phone.app(), MyApplication.AGREED_PRIVACY_KEY, true);
        PrefsHelper.putValue(Phone.app(), "guide_showed", true);
        phone.launch();
        phone.idle(2000);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals(1, phone.stack.size());
    }
}
