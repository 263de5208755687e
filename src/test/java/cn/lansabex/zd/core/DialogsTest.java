/*
 * Robolectric tests open core-module dialogs over a bare AppCompatActivity started through Phone
 * and check what each one reports. Callbacks append to got, and each test compares got.toString()
 * with the expected list, so both the order and the number of calls count. The wheel pickers are
 * steered by clicking their rows directly, and each step is followed by idling the looper so that
 * posted updates run before the title or the result is checked.
 */
package cn.lansabex.zd.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.lansabex.zd.core.activity.me.ForgetPayActivity;
import cn.lansabex.zd.core.callback.GsonUtils;
import cn.lansabex.zd.core.model.PortListData;
import cn.lansabex.zd.core.util.DialogHelper;
import cn.lansabex.zd.core.view.BottomSheetDialogCircle;
import cn.lansabex.zd.core.view.ChooseSingleDialog;
import cn.lansabex.zd.core.view.WheelView;
import cn.lansabex.zd.shipowner.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The core module's dialogs and keyboard helpers that no screen of this app opens. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Phone phone = new Phone();
    /**
     * Values reported by the callbacks, in call order; "[a, b]" means two calls.
     */
    private final List<String> got = new ArrayList<>();
    private Activity activity;

    @Before
    public void host() {
        // A new host activity for each test gives every dialog a real activity window.
        activity = phone.start(new Intent(Phone.app(), AppCompatActivity.class));
    }

    private boolean keyboardShown() {
        // Robolectric's shadow of the input method manager records whether the soft keyboard was
        // last shown or hidden.
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    @Test
    public void payPasswordDialogHandsOnTheMd5AndLeadsToForgotPassword() throws Exception {
        Dialog dialog = DialogHelper.showPayPasswordDialog(activity, new DialogHelper.PasswordListener() {
            @Override
            public void onPasswordComplete(String pwd) {
                got.add(pwd);
            }

            @Override
            public void onPasswordAlt(String pwd) {
            }
        });
        // The looper is idled 600 ms first so that a posted keyboard request has run before the
        // check.
        phone.idle(600);
        assertTrue(keyboardShown());
        ((EditText) dialog.findViewById(R.id.passwordView)).setText("1234567");
        // The listener gets one MD5 hex string, not the typed digits, and it is called only once.
        assertEquals("[e10adc3949ba59abbe56e057f20f883e]", got.toString());

        phone.click(R.id.tv_forget_pay_pwd);
        assertFalse(dialog.isShowing());
        // The forgot-password link closes the dialog and then starts ForgetPayActivity in that
        // order.
        assertEquals(ForgetPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyDialogShowsThePageAndAnswers() {
        DialogHelper.PolicyCallback callback = new DialogHelper.PolicyCallback() {
            @Override
            public void onAgree() {
                got.add("agree");
            }

            @Override
            public void onCancel() {
                got.add("cancel");
            }
        };
        DialogHelper.showPrivacyPolicyDialog(activity, "http://example.org/policy", callback, 1);
        WebView page = phone.view(R.id.webView);
        assertEquals("http://example.org/policy", shadowOf(page).getLastLoadedUrl());
        // phone.screen() is passed as the failure message, so a failing run prints the visible
        // text; with mode 1 no confirm_policy text is shown.
        assertFalse(phone.screen(), phone.screen().contains("confirm_policy"));
        phone.click(R.id.bumen_ok);
        // Pressing OK calls onAgree and leaves no dialog open.
        assertEquals(null, phone.dialog());

        // Mode 2 with an empty url still shows the buttons, and cancel adds the second entry.
        DialogHelper.showPrivacyPolicyDialog(activity, "", callback, 2);
        phone.click(R.id.bumen_cancel);
        assertEquals("[agree, cancel]", got.toString());
    }

    @Test
    public void keyboardHelpersShowAndHideTheKeyboard() {
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        // The EditText is attached and focused before the keyboard is requested for it.
        DialogHelper.showSoftInput(activity, edit);
        assertTrue(keyboardShown());
        DialogHelper.hideSoftInput(activity, edit);
        assertFalse(keyboardShown());
        DialogHelper.showSoftInput(activity, edit);
        // The activity-wide helper hides the keyboard without being given the view.
        DialogHelper.hideActivityKeyboard(activity);
        assertFalse(keyboardShown());
    }

    /**
     * A wheel's first child holds its rows, and the first showSize of them are padding. Row
     * showSize + position is therefore the item at position; for example, showSize 1 and position
     * 2 clicks child 3.
     */
    private static void tap(WheelView wheel, int showSize, int position) {
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(showSize + position).performClick();
    }

    @Test
    public void datePickerReportsTheChosenDate() {
        ChooseSingleDialog dialog = new ChooseSingleDialog(activity).setTimeData();
        dialog.setChooseCallBack(got::add);
        phone.idle(300);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        TextView title = dialog.findViewById(R.id.title);
        // The title starts at today with a 1-based month and no zero padding, such as 3 rather
        // than 03.
        assertEquals(year + "-" + month + "-" + now.get(Calendar.DATE), title.getText().toString());

        // The month row chosen is at most six months ahead and at most December. In September (9),
        // min(12, 15) = 12, so the row at offset 3 is tapped, which shows that the month wheel
        // starts at the current month.
        int last = Math.min(12, month + 6);
        tap(dialog.findViewById(R.id.wheelViewMonth), 1, last - month);
        WheelView days = dialog.findViewById(R.id.wheelViewDay);
        tap(days, 1, 0);
        phone.idle(300);
        now.set(year, last - 1, 1);
        // The day wheel holds one row per day of the chosen month plus one padding row at each
        // end; for December that is 31 + 2 = 33.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) + 2, ((ViewGroup) days.getChildAt(0)).getChildCount());
        dialog.findViewById(R.id.done).performClick();
        phone.idle(300);
        // Done reports year-month-day without padding and then closes the dialog.
        assertEquals("[" + year + "-" + last + "-1]", got.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void portPickerWalksTheThreeLevels() {
        // Gson reads the three-level province, city and port tree from lenient single-quoted JSON;
        // only the last port has coordinates.
        List<PortListData> ports = GsonUtils.fromJson("[{name:'江苏',children:[{name:'南京',children:[{id:1,name:'龙潭港'}]}]},"
                + "{name:'浙江',children:[{name:'宁波',children:[{id:2,name:'北仑港'}]},"
                + "{name:'舟山',children:[{id:3,name:'定海港'},{id:4,name:'沈家门港',longitude:122.3,latitude:29.9}]}]}]",
                new TypeToken<List<PortListData>>() { }.getType());
        ChooseSingleDialog dialog = new ChooseSingleDialog(activity).setPortData(ports);
        dialog.setChooseCallBackPort((name, longitude, latitude, id) -> got.add(name + " " + longitude + " " + latitude + " " + id));
        phone.idle(300);
        TextView title = dialog.findViewById(R.id.title);
        // The opening title joins the first province, city and port.
        assertEquals("江苏南京龙潭港", title.getText().toString());

        // The wheels are tapped in order because each level's rows depend on the level above, and
        // position 1 picks the second entry at each level.
        tap(dialog.findViewById(R.id.wheelViewYear), 2, 1);
        tap(dialog.findViewById(R.id.wheelViewMonth), 2, 1);
        tap(dialog.findViewById(R.id.wheelViewDay), 2, 1);
        phone.idle(300);
        assertEquals("浙江舟山沈家门港", title.getText().toString());
        dialog.findViewById(R.id.done).performClick();
        phone.idle(300);
        // The callback gets the joined name, longitude, latitude and id, so the chosen port gives
        // "122.3 29.9 4".
        assertEquals("[浙江舟山沈家门港 122.3 29.9 4]", got.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomSheetOpensExpandedAndCannotBeSwipedAway() {
        BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(activity);
        dialog.setContentView(new TextView(activity));
        dialog.setCanSwipeClose(false);
        dialog.show();
        FrameLayout sheet = dialog.getBottomSheet();
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) sheet.getBackground()).getColor());
        // setCanSwipeClose(false) makes the sheet non-hideable, and it opens fully expanded.
        assertFalse(behavior.isHideable());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        dialog.setMinHeight(300);
        // Calling setMinHeight after show still updates the behavior's peek height.
        assertEquals(300, behavior.getPeekHeight());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
