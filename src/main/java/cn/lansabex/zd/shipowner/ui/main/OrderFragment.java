/*
 * Shows orders in three OrderListFragment pages (indices 0, 1, 2) inside a ViewPager with a linked
 * tab strip. onCreateView inflates the layout, hides the left title area, sets the title text and
 * builds the pager. A page-change listener records the selected index. lazyLoad uses that index to
 * reload the visible list from page 1, and selectPage switches tabs from outside the fragment.
 */
package cn.lansabex.zd.shipowner.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lansabex.zd.core.base.BaseFragment;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.util.LogUtils;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.ui.main.order.OrderListFragment;

import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单列表
 *
 */
public class OrderFragment extends BaseFragment {
    JTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Updated only by onPageSelected and read by lazyLoad; it starts at 0, the first tab.
     */
    private int currentPosition;
    private View rootView;

    public static  OrderFragment newInstance () {
        Bundle bundle = new Bundle ();
        OrderFragment orderFragment = new OrderFragment ();
        orderFragment.setArguments (bundle);
        return orderFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView = inflater.inflate (R.layout.fragment_order, null);
        tabLayout = rootView.findViewById (R.id.order_view_tab);
        viewPager = rootView.findViewById (R.id.order_view_pager);
        initTitle ();
        initViewPager ();
        return rootView;
    }



    private void initViewPager() {
        // onCreateView can run again when the view is recreated, and clearing stops the list from
        // growing to six entries, which would also fail lazyLoad's size check.
        fragments.clear ();
        // The title order matches the indices passed to newInstance below.
        String[] strings={"进行中","已完成","已取消"};
             fragments.add (OrderListFragment.newInstance (0));
             fragments.add (OrderListFragment.newInstance (1));
             fragments.add (OrderListFragment.newInstance (2));
            // With three pages, a limit of 3 keeps the other two pages alive, so switching tabs
            // does not destroy their lists.
            viewPager.setOffscreenPageLimit (3);
            // The child fragment manager is used because these pages are nested inside this
            // fragment.
            viewPager.setAdapter (new MyFragmentAdapter (getChildFragmentManager (), fragments, Arrays.asList (strings)));
            // Tab labels come from the adapter's getPageTitle.
            tabLayout.setupWithViewPager (viewPager);
        viewPager.addOnPageChangeListener (new ViewPager.OnPageChangeListener () {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });


    }

    /**
     * The adapter keeps the caller's list reference rather than a copy. getPageTitle reads titles,
     * which only the three-argument constructor sets.
     */
    public class MyFragmentAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments;
        List<String> titles ;

        public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.titles=titles;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get (position);
        }

        @Override
        public int getCount() {
            return fragments.size ();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem (container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem (container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get (position);
        }
    }
/**
 * Shared by the adapter and lazyLoad, and empty until initViewPager runs.
 */
List<Fragment> fragments = new ArrayList<> ();
    private void initTitle() {
        rootView.findViewById (R.id.title_left_rl).setVisibility (View.GONE);
        ((TextView)rootView.findViewById (R.id.title_textview)).setText ("订单列表");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {
        // The size check skips the reload before the pager has been built. For example, if the
        // user is on tab 2, currentPosition is 2 and the third list resets to page 1 and reloads.
        if (fragments.size ()==3){
            OrderListFragment fragment = (OrderListFragment) fragments.get (currentPosition);
            fragment.setPage (1);
            fragment.loadOrders ();
        }
    }

    public void selectPage(int position) {
        LogUtils.log ("setCurrentItem","fragments size="+fragments.size ());

        // Needs onCreateView to have run first; the resulting onPageSelected updates
        // currentPosition.
        viewPager.setCurrentItem (position);
    }
}
