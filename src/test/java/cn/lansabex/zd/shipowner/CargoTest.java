package cn.lansabex.zd.shipowner;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.lansabex.zd.core.util.CommonUtils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.model.FindGoodsModel;
import cn.lansabex.zd.shipowner.ui.main.MainActivity;
import cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity;
import cn.lansabex.zd.shipowner.ui.main.source.DistributeOrderActivity;
import cn.lansabex.zd.shipowner.ui.main.source.GoodsSourceDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CargoTest {
    private final Phone phone = new Phone();

    @BeforeClass
    public static void backend() {
        Phone.startBackend();
    }

    @Before
    public void reset() {
        fresh();
    }

    /** Seed state on the server; no screens of an earlier test in the static screen list or on the static event bus. */
    static void fresh() {
        Phone.backend.reset();
        CommonUtils.activityList.clear();
        Map<?, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) EventBus.getDefault().unregister(subscriber);
    }

    @After
    public void close() {
        close(phone);
    }

    /** Destroys the screens left open, so their subscriptions end with the test. */
    static void close(Phone phone) {
        for (int i = phone.stack.size() - 1; i >= 0; i--) {
            if (!phone.stack.get(i).get().isDestroyed()) phone.stack.get(i).pause().stop().destroy();
        }
    }

    /** Logs the demo account in through the login screen and opens the given main tab (if any). */
    static void login(Phone phone, String tab) {
        PrefsHelper.putValue(Phone.app(), MyApplication.AGREED_PRIVACY_KEY, true);
        PrefsHelper.putValue(Phone.app(), "guide_showed", true);
        phone.launch();
        phone.idle(2000);
        phone.type(phone.id("et_mobile_login"), "13800000000");
        phone.type(phone.id("et_pwd_login"), "demo1234");
        phone.click(phone.id("btn_login"));
        phone.waitFor(() -> phone.top() instanceof MainActivity);
        if (tab != null) phone.click(phone.id(tab));
    }

    /** The ids of the orders or sources a shown list holds. */
    static List<String> ids(Phone phone, String list) {
        return ids(phone, list, 0);
    }

    /** The same, of the n-th shown list with this id (the n-th page of a pager). */
    static List<String> ids(Phone phone, String list, int n) {
        List<String> ids = new ArrayList<>();
        RecyclerView recycler = phone.view(phone.id(list), n);
        for (Object o : (List<?>) ReflectionHelpers.getField(recycler.getAdapter(), "mData")) ids.add(((FindGoodsModel) o).getId());
        return ids;
    }

    static JsonObject order(String id) {
        for (JsonObject o : Phone.backend.state().orders) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }

    private void grabFirst() {
        phone.click(phone.id("tv_quick_grab"));
        assertTrue(phone.screen(), phone.screen().contains("分配前，请先联系发货人确认"));
        phone.click(phone.id("tv_distribute_confirm"));
    }

    @Test
    public void quickGrabAllocatesAShipAndOpensTheOrder() {
        login(phone, "bottomBarItem_find_goods_main");
        assertTrue(phone.screen(), phone.screen().contains("阳逻港  (tv_goods_start)\n→\n外高桥港  (tv_good_end)\n钢材"));
        phone.click(phone.id("tv_contact"));
        assertEquals("tel:13907110001", phone.external.get(phone.external.size() - 1).getData().toString());
        grabFirst();
        assertEquals(DistributeOrderActivity.class, phone.top().getClass());
        assertEquals("抢单成功", phone.lastToast());
        assertTrue(phone.screen(), phone.screen().contains("鄂武汉货1688  (reason)\n皖芜湖货0866  (reason)"));
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals("请选择要分配的船舶", phone.lastToast());
        phone.tap("皖芜湖货0866");
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("运送中  (title_textview)"));
        assertTrue(phone.screen(), phone.screen().contains("皖芜湖货0866  (tv_ship_name)"));
        assertEquals(3, order("8001").get("state").getAsInt());
        assertEquals("503", order("8001").get("shipId").getAsString());
        phone.back();
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(ids(phone, "goodList").contains("8001"));
    }

    @Test
    public void sourceDetailGrabThenBackShowsTheOrderInMyOrders() {
        login(phone, "bottomBarItem_order_main");
        phone.click(R.id.bottomBarItem_find_goods_main);
        phone.tap("钢材");
        assertEquals(GoodsSourceDetailsActivity.class, phone.top().getClass());
        String screen = phone.screen();
        for (String shown : new String[]{"武汉鑫达物流有限公司", "发单数量: 128单", "始发港:阳逻港", "目的港:外高桥港", "李军   13907110101",
                "3000吨", "￥45", "需带舱盖，装货港有门机"}) {
            assertTrue(screen, screen.contains(shown));
        }
        phone.click(phone.id("ll_contact_shipper"));
        assertEquals("tel:13907110001", phone.external.get(phone.external.size() - 1).getData().toString());
        phone.click(phone.id("tv_source_grab"));
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals(DistributeOrderActivity.class, phone.top().getClass());
        assertEquals("1", order("8001").get("userId").getAsString());
        phone.back();
        assertEquals(1, phone.stack.size());
        assertFalse(ids(phone, "goodList").contains("8001"));
        assertTrue(phone.screen(), phone.screen().contains("订单号：8001"));
        assertTrue(phone.screen(), phone.screen().contains("待分配"));
    }

    @Test
    public void complaintNeedsAReason() {
        login(phone, "bottomBarItem_find_goods_main");
        phone.tap("钢材");
        phone.click(phone.id("tv_source_complain"));
        phone.click(phone.id("tv_reason_submit"));
        assertEquals("请选择投诉原因", phone.lastToast());
        assertTrue(Phone.backend.state().complaints.isEmpty());
        phone.tap("联系不上发货人");
        phone.click(phone.id("tv_reason_submit"));
        assertEquals("投诉已提交，我们会尽快处理", phone.lastToast());
        assertEquals(MainActivity.class, phone.top().getClass());
        JsonObject complaint = Phone.backend.state().complaints.get(0);
        assertEquals("8001", complaint.get("orderId").getAsString());
        assertEquals("3", complaint.get("reason").getAsString());
    }

    @Test
    public void aSourceGrabbedByAnotherCannotBeGrabbed() {
        login(phone, "bottomBarItem_find_goods_main");
        phone.tap("钢材");
        synchronized (Phone.backend.state()) {
            order("8001").addProperty("userId", "2");
        }
        phone.click(phone.id("tv_source_grab"));
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals("手慢了，该货源已被抢走", phone.lastToast());
        assertEquals(GoodsSourceDetailsActivity.class, phone.top().getClass());
        phone.back();
        phone.tap("钢材");
        assertEquals("该货源已被抢走", phone.lastToast());
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void listPagesRefreshesAndFilters() {
        login(phone, "bottomBarItem_find_goods_main");
        assertEquals(15, ids(phone, "goodList").size());
        phone.pull(phone.id("findGoodsRefresh"), 0, true);
        assertEquals(24, ids(phone, "goodList").size());
        phone.pull(phone.id("findGoodsRefresh"), 0, true);
        assertEquals(24, ids(phone, "goodList").size());
        phone.click(R.id.bottomBarItem_home_main);
        phone.click(R.id.bottomBarItem_find_goods_main);
        assertEquals(15, ids(phone, "goodList").size());
        phone.pull(phone.id("findGoodsRefresh"), 0, true);
        assertEquals(24, ids(phone, "goodList").size());
        ((RecyclerView) phone.view(phone.id("goodList"))).scrollToPosition(0);
        phone.settle();
        phone.pull(phone.id("findGoodsRefresh"), 0, false);
        assertEquals(15, ids(phone, "goodList").size());

        pick("ll_filter_start", "湖北省", "武汉市", "阳逻港");
        assertEquals(Arrays.asList("8001"), ids(phone, "goodList"));
        pick("ll_filter_start", "全国");
        assertEquals(15, ids(phone, "goodList").size());
        pick("ll_filter_end", "浙江省", "宁波市", "北仑港");
        assertEquals(Arrays.asList("8003"), ids(phone, "goodList"));
        pick("ll_filter_ton", "10000吨以上");
        assertTrue(ids(phone, "goodList").isEmpty());
        assertTrue(phone.screen(), phone.screen().contains("暂无数据"));
    }

    /** Opens a filter tab and picks these names in its grid, level by level. */
    private void pick(String tab, String... names) {
        phone.click(phone.id(tab));
        phone.idle(300);
        for (String name : names) {
            RecyclerView grid = phone.view(phone.id("filter_recycler"));
            for (int i = 0; i < grid.getChildCount(); i++) {
                android.widget.TextView item = grid.getChildAt(i).findViewById(phone.id("name"));
                if (item.getText().toString().equals(name)) {
                    grid.getChildAt(i).performClick();
                    break;
                }
            }
            phone.settle();
        }
    }

    @Test
    public void noApprovedShipShowsTheEmptyView() {
        synchronized (Phone.backend.state()) {
            for (JsonObject ship : Phone.backend.state().ships) ship.addProperty("state", 1);
        }
        login(phone, "bottomBarItem_find_goods_main");
        grabFirst();
        assertEquals(DistributeOrderActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("暂无可分配船舶"));
        assertFalse(phone.screen(), phone.screen().contains("确认分配"));
    }
}
