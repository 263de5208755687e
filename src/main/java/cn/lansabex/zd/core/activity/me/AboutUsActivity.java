/*
 * Shows a static about-us screen: the layout resource is fixed, initData sets the title and back
 * text and passes the context to ActivityHelper, and no presenter is created.
 */
package cn.lansabex.zd.core.activity.me;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.util.ActivityHelper;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.core_fragment_about_us;
    }

    @Override
    public void initData() {
        setTitleText("关于我们");
        showLeftText("返回");
        ActivityHelper.setupActivity(context);
    }
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
