/*
 * Hosts two message tabs, each a list fragment, in a ViewPager linked to a sliding tab strip. The
 * title order matches the fragment order, so the first tab requests type 1 and the second type 2.
 * Opening the screen posts a refresh-message event with false, and a "from" extra opens the second
 * tab. Every finish reports RESULT_OK to the caller.
 */
package cn.lansabex.zd.core.activity.me;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.adapter.FragmentAdapter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.model.RefreshMessageEventBusModel;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.core.view.SlidingTabLayout;
import cn.lansabex.zd.core.view.SlidingTabStrip;
import cn.lansabex.zd.core.view.TextViewDot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMessage extends BaseActivity {


    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<Fragment> fragments=new ArrayList<>();
    private TextViewDot unreadDot;

    @Override
    protected int getLayoutId() {
        return R.layout.my_message_layout;
    }

    @Override
    public void initView() {
        setTitleText("消息中心");
        showLeftText("返回");
        ActivityHelper.setupActivity(context);
        viewPager = (ViewPager)findViewById(R.id.order_list_view_pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.order_list_tabLayout);
        List<String> titles=new ArrayList<>();
        titles.addAll(Arrays.asList("订单消息","系统消息"));
        // Index 0 gives message type 1 and index 1 gives type 2, in the same order as the titles
        // above.
        fragments.add(FragmentMessageRight.newInstance(0));
        fragments.add(FragmentMessageRight.newInstance(1));
        tabLayout.setCustomTabView(R.layout.view_custom_title,R.id.custom_title);
        FragmentAdapter adapter= new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setTabStripWidth(DensityUtil.dp2px(context,69f));
        tabLayout.setTabTitleTextSize(15);
        // The tab strip is taken as the tab layout's first child; its own layout params are
        // re-applied before the tabs are centered.
        SlidingTabStrip tabStrip = (SlidingTabStrip) tabLayout.getChildAt(0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabStrip.getLayoutParams();
        tabStrip.setLayoutParams(layoutParams);
        tabStrip.centerTabs();
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        adapter.notifyDataSetChanged();
        // The cast requires the strip's second child to be a TextViewDot.
        unreadDot = (TextViewDot) ((SlidingTabStrip) tabLayout.getChildAt(0)).getChildAt(1);
        EventBus.getDefault().post(new RefreshMessageEventBusModel(false));
        // Any "from" extra selects the second tab, whatever its value.
        if (getIntent().hasExtra("from")){
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void finish() {
        // Set on every finish, including back navigation, so the caller always receives RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void initData() {
        initView();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
