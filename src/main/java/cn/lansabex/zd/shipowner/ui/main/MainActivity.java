/*
 * Hosts the app's four main tabs in a pager that cannot be swiped and is driven by a bottom bar.
 * initData disables the bar items and opens an update dialog. Only that dialog's complete callback
 * preloads data, builds the home, find-goods, order and me fragments in that order, attaches the
 * pager adapter and links the bar to the pager. After that, each tab change switches the status
 * bar mode and shows or hides the status bar placeholder. selectTab needs that setup to have run,
 * and two back presses within two seconds end the process.
 */
package cn.lansabex.zd.shipowner.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.view.StatusBarView;
import cn.lansabex.zd.core.view.UpdateDialog;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.utils.CommonUtils;
import cn.lansabex.zd.shipowner.view.NoScrollViewPager;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements MainView {
    @BindView(R.id.tv_main)
    StatusBarView tvMain;
    @BindView(R.id.bottomBarItem_home_main)
    BottomBarItem bottomBarItemHomeMain;
    @BindView(R.id.bottomBarItem_find_goods_main)
    BottomBarItem bottomBarItemFindGoodsMain;
    @BindView(R.id.bottomBarItem_order_main)
    BottomBarItem bottomBarItemOrderMain;
    @BindView(R.id.bottomBarItem_me_main)
    BottomBarItem bottomBarItemMeMain;
    @BindView(R.id.bottomBarLayout_home_main)
    BottomBarLayout bottomBarLayoutHomeMain;
    @BindView(R.id.viewPage_main)
    NoScrollViewPager viewPageMain;

    /**
     * Pages in tab order, shared with MainPagerAdapter and selectTab. It stays empty until the
     * update dialog completes.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always only shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter createPresenter() {
        return newMainPresenter();
    }

    @Override
    public void initData() {
        // All four items stay disabled until complete runs, so no tab can be picked while the
        // pager still has no adapter.
        bottomBarItemHomeMain.setEnabled(false);
        bottomBarItemFindGoodsMain.setEnabled(false);
        bottomBarItemOrderMain.setEnabled(false);
        bottomBarItemMeMain.setEnabled(false);

        // update downloads the package, forced or not as the dialog says. isNew and cancel do
        // nothing here, and every piece of tab setup waits for complete.
        new UpdateDialog(context, new UpdateDialog.UpdateListener() {
            @Override
            public void update(String apkUrl, boolean isForce) {
                UpdateDialog.downloadApk(context, apkUrl, isForce);
            }

            @Override
            public void isNew() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void complete() {
                CommonUtils.preloadData(context);

                bottomBarItemHomeMain.setEnabled(true);
                bottomBarItemFindGoodsMain.setEnabled(true);
                bottomBarItemOrderMain.setEnabled(true);
                bottomBarItemMeMain.setEnabled(true);
                bottomBarLayoutHomeMain.setVisibility(View.VISIBLE);
                // 创建Fragment
                HomeFragment homeFragment = HomeFragment.newInstance();
                FindGoodsFragment findGoodsFragment = FindGoodsFragment.newInstance();
                OrderFragment orderFragment = OrderFragment.newInstance();
                MeFragment meFragment = MeFragment.newInstance();

                // Clearing first keeps exactly four pages if complete runs again. Positions 0 to 3
                // must keep this order, because selectTab casts index 2 to OrderFragment.
                fragments.clear();
                fragments.add(homeFragment);
                fragments.add(findGoodsFragment);
                fragments.add(orderFragment);
                fragments.add(meFragment);

                viewPageMain.setFocusable(false);
                viewPageMain.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
                // Turns off swiping, so pages change only through the bottom bar or selectTab.
                viewPageMain.setNoScroll(true);
                // A limit of 3 around the current page covers all the other pages of four, so none
                // falls out of the kept range.
                viewPageMain.setOffscreenPageLimit(3);

                bottomBarLayoutHomeMain.setViewPager(viewPageMain);
                // Tab taps jump straight to the page with no scroll animation.
                bottomBarLayoutHomeMain.setSmoothScroll(false);

                bottomBarLayoutHomeMain.setCurrentItem(0);

                // The selection listener is set only after setCurrentItem(0), so the first tab's
                // status bar state is applied here by hand.
                ActivityHelper.setStatusBarMode(false, (Activity) context);
                tvMain.setVisibility(View.GONE);
                // The status bar placeholder is hidden on the first tab only
                bottomBarLayoutHomeMain.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                        if (currentPosition == 0) {
                            // Tab 0 uses status bar mode false; every other tab uses true and
                            // shows the placeholder.
                            ActivityHelper.setStatusBarMode(false, (Activity) context);
                            tvMain.setVisibility(View.GONE);
                        } else {
                            ActivityHelper.setStatusBarMode(true, (Activity) context);
                            tvMain.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Moves the bar to page. For page 2 it also forwards type to the order fragment, so
     * selectTab(2, 1) shows the order tab and calls selectPage(1). Any other page ignores type. It
     * relies on fragments being filled, which happens only after the update dialog completes.
     */
    public void selectTab(int page, int type) {
        bottomBarLayoutHomeMain.setCurrentItem(page);
        // Page 2 is the order tab
        if(page == 2){
            // The cast holds because complete adds OrderFragment at index 2.
            OrderFragment fragment = (OrderFragment) fragments.get(page);
            fragment.selectPage(type);
        }
    }

    public MainPresenter newMainPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Does not call super, so no state is saved
    }

    /**
     * Serves the same fragment instances from the shared list each time. Its count is 0 until
     * complete fills the list.
     */
    class MainPagerAdapter extends FragmentStatePagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept; nothing is destroyed
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 10000 ms shows the toast and records 10000. A press at 11500 (a gap
        // of 1500, not over 2000) ends the process. A press at 12500 instead (a gap of 2500) only
        // shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showThrottledToast(MainActivity.this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                finish();
            }
            // Consuming the event stops the default back handling from closing the activity.
            return true;
        }

        // Keys other than back, and back events that are not ACTION_DOWN, get the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
