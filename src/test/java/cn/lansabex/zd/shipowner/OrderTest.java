/*
 * Drives the order screens of the ship-owner app through a Phone against the loopback backend: the
 * three order tabs and their paging, cancelling, allocating a ship, confirming completion with a
 * receipt photo, and evaluating a received order. Each case logs in on the order tab of the bottom
 * bar, acts by tapping shown texts or clicking view ids, and then checks shown texts, toasts, the
 * top screen and the backend's order records. Backend data is changed while holding the lock on
 * the backend state object.
 */
package cn.lansabex.zd.shipowner;

import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.lansabex.zd.shipowner.ui.main.MainActivity;
import cn.lansabex.zd.shipowner.ui.main.order.EvaluateActivity;
import cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity;
import cn.lansabex.zd.shipowner.ui.main.source.DistributeOrderActivity;
import cn.lansabex.zd.shipowner.view.MyNormalDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppCase {
    /** Opens an order from a tab of my orders. */
    private void open(String tab, String orderId) {
        // An order row is found by its full shown label, "订单号：" followed by the id, so the id must
        // be on the chosen tab's first page.
        login("bottomBarItem_order_main");
        phone.tap(tab);
        phone.tap("订单号：" + orderId);
    }

    @Test
    public void myOrdersTabsPageAndOpenTheDetail() {
        // Adds fifteen copies of order 8106 under new ids: i = 0 gives "82" + 10 = "8210", and i =
        // 14 gives "8224".
        synchronized (Phone.backend.state()) {
            for (int i = 0; i < 15; i++) {
                JsonObject copy = order("8106").deepCopy();
                copy.addProperty("id", "82" + (10 + i));
                Phone.backend.state().orders.add(copy);
            }
        }
        login("bottomBarItem_order_main");
        assertShown("进行中", "已完成", "已取消", "订单号：8101", "待分配", "订单号：8102", "运送中");
        assertEquals(Arrays.asList("8101", "8102", "8103"), ids("orderRecycler"));
        phone.tap("已完成");
        // The second list on the pager belongs to the finished tab, and 8105 is listed before
        // 8104.
        assertEquals(Arrays.asList("8105", "8104"), ids("orderRecycler", 1));
        assertShown("订单号：8105", "待评价", "订单号：8104", "已评价");
        phone.tap("已取消");
        // Only 15 rows show at first; pulling up at the end of the third list loads one more, so
        // the cancelled tab holds at least 16 orders.
        assertEquals(15, ids("orderRecycler", 2).size());
        phone.pull(phone.id("orderRefresh"), 2, true);
        assertEquals(16, ids("orderRecycler", 2).size());
        phone.tap("订单号：8101");
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        // The detail shows the pending state as its title, a cancel action, the allocation button
        // and the order id.
        assertShown("待分配  (title_textview)", "取消订单", "去分配  (tv_handle_name)", "8101  (value)");
    }

    @Test
    public void cancelAPendingOrder() {
        login("bottomBarItem_order_main");
        phone.tap("订单号：8101");
        synchronized (Phone.backend.state()) {
            // The state is raised on the backend after the detail has loaded, so the screen still
            // offers cancel and the refusal has to come from the server.
            order("8101").addProperty("state", 3);
        }
        phone.click(phone.id("title_right_rl"));
        assertShown("确认取消该订单?");
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals("该订单已分配船舶，不能取消", phone.lastToast());
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        synchronized (Phone.backend.state()) {
            // Back at state 2 the same cancel goes through: the order moves to state 9 and drops
            // off the in-progress list.
            order("8101").addProperty("state", 2);
        }
        phone.click(phone.id("title_right_rl"));
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals("订单已取消", phone.lastToast());
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(9, order("8101").get("state").getAsInt());
        assertEquals(Arrays.asList("8102", "8103"), ids("orderRecycler"));
    }

    @Test
    public void goAllocateFromTheDetail() {
        login("bottomBarItem_order_main");
        phone.tap("订单号：8101");
        phone.click(phone.id("tv_handle_name"));
        assertEquals(DistributeOrderActivity.class, phone.top().getClass());
        phone.tap("鄂武汉货1688");
        phone.click(phone.id("tv_distribute_confirm"));
        // Two screens left means the allocation screen closed and the detail is back on top of the
        // main screen.
        assertEquals(2, phone.stack.size());
        assertShown("运送中  (title_textview)", "鄂武汉货1688  (tv_ship_name)", "确认完成  (tv_handle_name)");
        phone.back();
        // The list under the detail has reloaded and shows the new state of 8101.
        assertShown("订单号：8101", "运送中");
    }

    @Test
    public void confirmCompletionWithAReceiptPhoto() {
        open("进行中", "8102");
        assertShown("运送中  (title_textview)", "船舶位置  (title_right_textview)", "鄂武汉货1688  (tv_ship_name)");
        phone.click(phone.id("tv_handle_name"));
        assertShown("请上传签收单照片");
        // Confirming without a photo is refused with a toast, and the dialog stays open.
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals("请上传签收单照片", phone.lastToast());
        addReceipt();
        phone.click(phone.id("tv_del_pic"));
        phone.click(phone.id("tv_distribute_confirm"));
        // Deleting the photo and confirming again leaves the order at state 3, so nothing was
        // submitted.
        assertEquals(3, order("8102").get("state").getAsInt());
        addReceipt();
        phone.click(phone.id("tv_distribute_confirm"));
        assertEquals("提交成功，等待货主确认收货", phone.lastToast());
        assertShown("待收货  (title_textview)", "签收单照片:");
        assertFalse(phone.screen().contains("tv_handle_name"));
        String receipt = order("8102").get("receiptImg").getAsString();
        assertEquals(4, order("8102").get("state").getAsInt());
        // The stored receipt is a URL on the backend's file path, and the part between "/files/"
        // and "?" is the key of the stored upload.
        assertTrue(receipt, receipt.startsWith(Phone.backend.url() + "/files/"));
        assertTrue(Phone.backend.state().uploads.containsKey(receipt.substring(receipt.indexOf("/files/") + 7, receipt.indexOf('?'))));
    }

    private void addReceipt() {
        phone.click(phone.id("iv_add_pic"));
        phone.pick();
        // The dialog's path starts with "http" only after the picked file has been uploaded and
        // replaced by its remote URL.
        phone.waitFor(() -> ((MyNormalDialog) ReflectionHelpers.getField(phone.top(), "receiptDialog")).getPath().startsWith("http"));
    }

    @Test
    public void evaluateAReceivedOrder() {
        open("已完成", "8104");
        assertShown("已收货  (title_textview)", "我的评价", "结算及时  (value)", "沟通顺畅  (value)", "货主很爽快，结算及时，下次还合作。");
        assertFalse(phone.screen().contains("tv_handle_name"));
        phone.back();
        phone.tap("订单号：8105");
        // Order 8105 has no evaluation yet, so its detail has no evaluation block and offers the
        // handle button instead.
        assertFalse(phone.screen().contains("我的评价"));
        phone.click(phone.id("tv_handle_name"));
        assertEquals(EvaluateActivity.class, phone.top().getClass());
        assertShown("九江赣北水泥厂", "非常满意", "货物信息准确");
        phone.click(phone.id("evaluate_submit"));
        assertEquals("请选择评分", phone.lastToast());
        phone.tap("满意");
        phone.click(phone.id("evaluate_submit"));
        assertEquals("请至少选择一个标签", phone.lastToast());
        phone.tap("结算及时");
        phone.tap("态度友好");
        phone.type(phone.id("evaluate_edit"), "装卸很快");
        // The counter shows typed length over limit: "装卸很快" is 4 characters.
        assertShown("4/120");
        phone.click(phone.id("evaluate_submit"));
        assertEquals("评价成功", phone.lastToast());
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        assertShown("我的评价", "结算及时  (value)", "态度友好  (value)", "装卸很快  (tvEvaluate)");
        int stars = 0;
        // Counts the five star images whose drawable was created from the checked picture;
        // choosing "满意" must light four of them.
        for (int i = 0; i < 5; i++) {
            ImageView star = phone.view(R.id.tv_rat, i);
            stars += shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.orderdetail_evaluate_rat_checked ? 1 : 0;
        }
        assertEquals(4, stars);
        JsonObject evaluation = order("8105").getAsJsonObject("orderEvaluate");
        assertEquals(4, evaluation.get("spScore").getAsInt());
        // The two chosen tags are stored as their numbers joined by a comma.
        assertEquals("1,5", evaluation.get("spLables").getAsString());
    }
}
