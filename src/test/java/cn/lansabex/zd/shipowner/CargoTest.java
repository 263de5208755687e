/*
 * Exercises the cargo flow of the shipowner app through a simulated phone and an in-process
 * backend held in Phone.backend. It covers grabbing a source from the list or its detail screen,
 * handing it to a ship, complaining about it, losing it to another user, and paging, refreshing
 * and filtering the list. Each test logs in onto a chosen bottom tab and drives the UI with
 * clicks, taps and pulls. It then checks the screen text, the toasts and the order and complaint
 * records kept by the backend. Any test-side edit to backend state is made while holding the lock
 * on that state object.
 */
package cn.lansabex.zd.shipowner;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import cn.lansabex.zd.shipowner.ui.main.MainActivity;
import cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity;
import cn.lansabex.zd.shipowner.ui.main.source.DistributeOrderActivity;
import cn.lansabex.zd.shipowner.ui.main.source.GoodsSourceDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CargoTest extends AppCase {
    /**
     * Grabs the first source in the list. Quick grab opens a confirmation that must show the
     * reminder to contact the shipper, and its confirm button completes the grab. The same
     * tv_distribute_confirm id also appears on the distribute screen, so callers check which
     * activity is on top afterwards.
     */
    private void grabFirst() {
        phone.click(phone.id("tv_quick_grab"));
        assertShown("分配前，请先联系发货人确认");
        phone.click(phone.id("tv_distribute_confirm"));
    }

    @Test
    public void quickGrabAllocatesAShipAndOpensTheOrder() {
        login("bottomBarItem_find_goods_main");
        // The expected text pairs each value with its view id in parentheses: start port, arrow,
        // end port, then the goods type.
        assertShown("阳逻港  (tv_goods_start)\n→\n外高桥港  (tv_good_end)\n钢材");
        phone.click(phone.id("tv_contact"));
        // The contact button fires an external dial intent, so the last recorded external intent
        // carries the shipper's number as a tel: URI.
        assertEquals("tel:13907110001", phone.external.get(phone.external.size() - 1).getData().toString());
        grabFirst();
        assertEquals(DistributeOrderActivity.class, phone.top().getClass());
        assertEquals("抢单成功", phone.lastToast());
        // After a successful grab, the distribute screen lists the ships that can take the order.
        assertShown("鄂武汉货1688  (reason)\n皖芜湖货0866  (reason)");
        phone.click(phone.id("tv_distribute_confirm"));
        // Confirming with no ship selected only shows a toast and stays on the distribute screen.
        assertEquals("请选择要分配的船舶", phone.lastToast());
        phone.tap("皖芜湖货0866");
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        assertShown("运送中  (title_textview)", "皖芜湖货0866  (tv_ship_name)");
        // Distributing moves backend order 8001 to state 3 and records ship 503, the ship tapped
        // above.
        assertEquals(3, order("8001").get("state").getAsInt());
        assertEquals("503", order("8001").get("shipId").getAsString());
        phone.back();
        assertEquals(MainActivity.class, phone.top().getClass());
        // Back returns to the main screen, and the grabbed source is gone from its list.
        assertFalse(ids("goodList").contains("8001"));
    }

    @Test
    public void sourceDetailGrabThenBackShowsTheOrderInMyOrders() {
        // Starting on the order tab also covers switching to the find-goods tab before opening a
        // source's detail.
        login("bottomBarItem_order_main");
        phone.click(R.id.bottomBarItem_find_goods_main);
        phone.tap("钢材");
        assertEquals(GoodsSourceDetailsActivity.class, phone.top().getClass());
        assertShown("武汉鑫达物流有限公司", "发单数量: 128单", "始发港:阳逻港", "目的港:外高桥港", "李军   13907110101",
                "3000吨", "￥45", "需带舱盖，装货港有门机");
        phone.click(phone.id("ll_contact_shipper"));
        assertEquals("tel:13907110001", phone.external.get(phone.external.size() - 1).getData().toString());
        phone.click(phone.id("tv_source_grab"));
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals(DistributeOrderActivity.class, phone.top().getClass());
        // The grab records user 1 as the order's owner before any ship is chosen.
        assertEquals("1", order("8001").get("userId").getAsString());
        phone.back();
        // Back from the distribute screen also skips the detail screen, leaving only the main
        // activity. Its order tab now lists the order as waiting for distribution.
        assertEquals(1, phone.stack.size());
        assertFalse(ids("goodList").contains("8001"));
        assertShown("订单号：8001", "待分配");
    }

    @Test
    public void complaintNeedsAReason() {
        login("bottomBarItem_find_goods_main");
        phone.tap("钢材");
        phone.click(phone.id("tv_source_complain"));
        phone.click(phone.id("tv_reason_submit"));
        assertEquals("请选择投诉原因", phone.lastToast());
        // Submitting without a reason stores nothing on the backend.
        assertTrue(Phone.backend.state().complaints.isEmpty());
        phone.tap("联系不上发货人");
        phone.click(phone.id("tv_reason_submit"));
        assertEquals("投诉已提交，我们会尽快处理", phone.lastToast());
        assertEquals(MainActivity.class, phone.top().getClass());
        JsonObject complaint = Phone.backend.state().complaints.get(0);
        assertEquals("8001", complaint.get("orderId").getAsString());
        // The tapped reason is stored by its code, 3 here, not by its text.
        assertEquals("3", complaint.get("reason").getAsString());
    }

    @Test
    public void aSourceGrabbedByAnotherCannotBeGrabbed() {
        login("bottomBarItem_find_goods_main");
        phone.tap("钢材");
        // Giving the order to user 2 while its detail screen is open simulates another user
        // grabbing it first.
        synchronized (Phone.backend.state()) {
            order("8001").addProperty("userId", "2");
        }
        phone.click(phone.id("tv_source_grab"));
        phone.click(phone.id("tv_distribute_confirm"));
        // The grab fails with a "too slow" toast and the detail screen stays open.
        assertEquals("手慢了，该货源已被抢走", phone.lastToast());
        assertEquals(GoodsSourceDetailsActivity.class, phone.top().getClass());
        phone.back();
        phone.tap("钢材");
        // Tapping the source again from the list is refused with a toast, and no detail screen
        // opens.
        assertEquals("该货源已被抢走", phone.lastToast());
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void listPagesRefreshesAndFilters() {
        login("bottomBarItem_find_goods_main");
        // The first page holds 15 sources and one pull up loads the rest, 24 in all. A further
        // pull up adds nothing.
        assertEquals(15, ids("goodList").size());
        phone.pull(phone.id("findGoodsRefresh"), 0, true);
        assertEquals(24, ids("goodList").size());
        phone.pull(phone.id("findGoodsRefresh"), 0, true);
        assertEquals(24, ids("goodList").size());
        // Leaving the tab and coming back reloads from the first page, so the list is at 15 again.
        phone.click(R.id.bottomBarItem_home_main);
        phone.click(R.id.bottomBarItem_find_goods_main);
        assertEquals(15, ids("goodList").size());
        phone.pull(phone.id("findGoodsRefresh"), 0, true);
        assertEquals(24, ids("goodList").size());
        ((RecyclerView) phone.view(phone.id("goodList"))).scrollToPosition(0);
        phone.settle();
        phone.pull(phone.id("findGoodsRefresh"), 0, false);
        assertEquals(15, ids("goodList").size());

        // Picking province, city and port narrows the start filter to one source, and picking the
        // nationwide entry brings back the full first page. A tonnage that no source reaches
        // empties the list and shows the empty view.
        pick("ll_filter_start", "湖北省", "武汉市", "阳逻港");
        assertEquals(Arrays.asList("8001"), ids("goodList"));
        pick("ll_filter_start", "全国");
        assertEquals(15, ids("goodList").size());
        pick("ll_filter_end", "浙江省", "宁波市", "北仑港");
        assertEquals(Arrays.asList("8003"), ids("goodList"));
        pick("ll_filter_ton", "10000吨以上");
        assertTrue(ids("goodList").isEmpty());
        assertShown("暂无数据");
    }

    /** Opens a filter tab and picks these names in its grid, level by level. */
    private void pick(String tab, String... names) {
        // The grid is looked up again for each name because a click replaces its rows with the
        // next level, such as the cities after a province. A name not found is passed over, and
        // settle lets the grid reload before the next name.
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
        // Setting every ship to state 1 before login leaves none that can be chosen. The
        // distribute screen then shows its empty view and no confirm button.
        synchronized (Phone.backend.state()) {
            for (JsonObject ship : Phone.backend.state().ships) ship.addProperty("state", 1);
        }
        login("bottomBarItem_find_goods_main");
        grabFirst();
        assertEquals(DistributeOrderActivity.class, phone.top().getClass());
        assertShown("暂无可分配船舶");
        // Passing the screen text as the message shows what was on screen if the check fails.
        assertFalse(phone.screen(), phone.screen().contains("确认分配"));
    }
}
