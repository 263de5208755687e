/*
 * Builds the home tab: a title bar pushed below the status bar, a two-column grid of three
 * shortcuts, an auto-turning banner and a message icon. initData registers for EventBus events,
 * lays out the shortcuts and calls initBanner. initBanner first shows the banners cached as JSON
 * in preferences, then replaces them from a network request and caches the new list and two URLs.
 * The ship-location shortcut reads one of those cached URLs and the saved token. The message icon
 * switches between its plain and dotted image from EventBus events and from the message screen's
 * result.
 */
package cn.lansabex.zd.shipowner.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lansabex.zd.core.activity.WebActivity;
import cn.lansabex.zd.core.activity.me.MyMessage;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseFragment;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.RefreshMessageEventBusModel;
import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.BannerModel;
import cn.lansabex.zd.shipowner.model.HomeRecyclerData;
import cn.lansabex.zd.shipowner.model.UrlModel;
import cn.lansabex.zd.shipowner.ui.main.adapter.HomeRecyclerAdapter;
import cn.lansabex.zd.shipowner.ui.main.adapter.NetworkImageHolderView;
import cn.lansabex.zd.shipowner.ui.main.home.news.NewsActivity;
import cn.lansabex.zd.shipowner.ui.main.home.ship.MyShipManagerActivity;
import cn.lansabex.zd.shipowner.ui.main.home.shiplocation.LocationActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_location_home)
    TextView tvLocationHome;
    @BindView(R.id.img_message_home)
    ImageView imgMessageHome;
    @BindView(R.id.banner_home)
    ConvenientBanner<BannerModel> bannerHome;
    @BindView(R.id.recycler_view_home)
    RecyclerView recyclerViewHome;
    @BindView(R.id.title_home)
    RelativeLayout titleHome;

    /**
     * initBanner assigns the cached list here and passes it to the banner; the network reply then
     * refills that same list, and the banner's click handler reads it at click time.
     */
    private List<BannerModel> banners = new ArrayList<>();

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 实例化
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 实例化有关信息
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Only binds the views; the setup that uses them happens in initData.
        unbinder = ButterKnife.bind(this, rootView);//绑定控件
        return rootView;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the registration in initData, so events keep arriving
        // after onDestroyView until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }


    ///////////////////////////////////////////////////////////////////////////
    // Event
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 消息队列更新通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshMessageEventBusModel m) {
        // Because the subscription outlives the views, an event can arrive after unbind has nulled
        // the icon, and such an event is ignored.
        if (imgMessageHome == null) {
            return;
        }
        if (m.isHasDot()) {    //需要显示小点时切换图标
            imgMessageHome.setImageResource(R.mipmap.icon_message_dot);
        } else {
            imgMessageHome.setImageResource(R.mipmap.icon_message);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 重写基类方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 懒加载数据
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * 实例化数据
     */
    @Override
    protected void initData() {
        // Registration is checked first because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);  //事件总线
        }

        //title设置
        int mStatusBarHeight = DensityUtil.getStatusBarHeight(getContext());
        // Copies the width and height from the current params and adds a top margin equal to the
        // status bar height, so the title content sits below the status bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleHome.getLayoutParams());
        params.topMargin = mStatusBarHeight;
        titleHome.setLayoutParams(params);

        //recyclerview设置
        final String[] titles = {"船舶定位", "水运资讯", "我的船舶"};
        // titles and imgRes are paired by index, so both arrays must stay the same length and
        // order.
        final int[] imgRes = {R.mipmap.icon_send_ship_source, R.mipmap.icon_water_transp_info, R.mipmap.icon_ship_manager};
        List<HomeRecyclerData> list = new ArrayList<>();
        HomeRecyclerData h;
        for (int i = 0; i < titles.length; i++) {
            h = new HomeRecyclerData();
            h.setTitle(titles[i]);
            h.setImgRes(imgRes[i]);
            list.add(h);
        }

        //recycler_view设置
        recyclerViewHome.setLayoutManager(new GridLayoutManager(getContext(), 2));
        HomeRecyclerAdapter homeRecyclerAdapter = new HomeRecyclerAdapter(R.layout.item_recycler_home, list);
        recyclerViewHome.setAdapter(homeRecyclerAdapter);
        homeRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The click position follows the order of titles (0 ship location, 1 news, 2 my
                // ships), so reordering the arrays means updating these cases.
                switch (i) {
                    case 0: //船舶定位
                        // The token and URL come from preferences with empty-string defaults; the
                        // URL is the shipSearchUrl that initBanner's request stores, and the token
                        // is sent as an accesstoken query string.
                        String token = (String) PrefsHelper.getValue(context, "token", "");
                        String url = (String) PrefsHelper.getValue(context, "shipSearchUrl", "");
                        Intent lIntent = new Intent(context, LocationActivity.class);
                        lIntent.putExtra("title", "船舶定位");
                        lIntent.putExtra("url", url);
                        lIntent.putExtra("params", "?accesstoken=" + token);
                        startActivity(lIntent);
                        break;
                    case 1: //水运资讯
                        startActivity(new Intent(getContext(), NewsActivity.class));
                        break;
                    case 2: //我的船舶
                        startActivity(new Intent(getContext(), MyShipManagerActivity.class));
                        break;
                }

            }
        });

        //初始化banner
        initBanner();
    }

    private void initBanner() {
        // The "[]" default makes Gson return an empty list when nothing is cached yet, so the
        // banner starts empty rather than with null.
        String bannerPics = (String) PrefsHelper.getValue(context, "bannerPics", "[]");
        banners = new Gson().fromJson(bannerPics, new TypeToken<List<BannerModel>>() {
        }.getType());
        // When bannerHome is unbound, only the request below runs.
        if (bannerHome != null) {
            bannerHome.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new NetworkImageHolderView(itemView, getContext());
                }
                @Override
                public int getLayoutId() {
                    return R.layout.item_banner;
                }
            }, banners)
                    .setPageIndicator(new int[]{R.mipmap.icon_banner_uns, R.mipmap.icon_banner_s})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            //广告类型为2时打开网页
                            if (banners.get(position).getAdType().equals("2")) {
                                // Only banners with adType "2" react to clicks; they open their
                                // relate value as a web page with an empty title.
                                Intent mIntent = new Intent(context, WebActivity.class);
                                mIntent.putExtra("url", banners.get(position).getRelate());
                                mIntent.putExtra("title", "");
                                startActivity(mIntent);
                            }
                        }
                    })
                    .startTurning(3000L)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Looping is turned on here for the cached set, and turned off again if the fresh list
            // holds exactly one banner.
            bannerHome.setCanLoop(true);
        }
        OkGo.<UrlModel>post("http://203.0.113.1:1041/owner/index/picList")
                .execute(new ApiCallback<UrlModel>(context, false) {
                    @Override
                    public void onSuccess(Response<UrlModel> response) {
                        super.onSuccess(response);
                        // The list given to setPages is refilled in place, so notifyDataSetChanged
                        // below shows the new items without calling setPages again.
                        banners.clear();
                        banners.addAll(response.body().getAdvertList());
                        // The URLs and banners are cached even when the views are gone, and the
                        // cached banners seed the next initBanner.
                        PrefsHelper.putValue(context, "shipLocationUrl", response.body().getShipLocationUrl());
                        PrefsHelper.putValue(context, "shipSearchUrl", response.body().getShipSearchUrl());
                        PrefsHelper.putValue(context, "bannerPics", new Gson().toJson(banners));
                        if (bannerHome == null) {
                            return;
                        }
                        // A single banner stops looping and gets 0 for both indicator images.
                        if (banners.size() == 1) {
                            bannerHome.setCanLoop(false);
                            bannerHome.setPageIndicator(new int[]{0, 0});
                        }
                        bannerHome.notifyDataSetChanged();
                    }
                });
    }
    ///////////////////////////////////////////////////////////////////////////
    // 页面操作
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 注解点击事件
     */

    @OnClick({R.id.tv_location_home, R.id.img_message_home})
    public void onViewClicked(View view) {
        // The location text is routed here, but its case does nothing.
        switch (view.getId()) {
            case R.id.img_message_home:
                // 48 is the request code that onActivityResult checks.
                startActivityForResult(new Intent(getActivity(), MyMessage.class), 48);
                break;
            case R.id.tv_location_home:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the message screen switches back to the icon without the dot.
        if (requestCode == 48 && resultCode == Activity.RESULT_OK) {
            imgMessageHome.setImageResource(R.mipmap.icon_message);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the EventBus handler checks for.
        unbinder.unbind();
    }

}
