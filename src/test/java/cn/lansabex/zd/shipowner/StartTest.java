package cn.lansabex.zd.shipowner;

import android.support.v4.view.ViewPager;

import org.junit.Test;

import cn.lansabex.zd.core.activity.AppGuideActivity;
import cn.lansabex.zd.core.activity.login.LoginActivity;
import cn.lansabex.zd.core.util.PrefsHelper;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppCase {
    @Test
    public void firstStartAsksAgreementThenGuidesToLogin() {
        phone.launch();
        assertShown("用户协议、隐私政策");
        phone.click(phone.id("confirm_policy"));
        splash();
        assertEquals(AppGuideActivity.class, phone.top().getClass());
        ViewPager pager = phone.view(phone.id("guide_pager"));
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
        PrefsHelper.putValue(Phone.app(), MyApplication.AGREED_PRIVACY_KEY, true);
        PrefsHelper.putValue(Phone.app(), "guide_showed", true);
        phone.launch();
        splash();
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals(1, phone.stack.size());
    }
}
