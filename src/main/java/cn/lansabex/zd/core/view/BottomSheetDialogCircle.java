/*
 * Bottom-sheet dialog that makes the sheet's container transparent once shown, opens it fully
 * expanded, can stop it being swiped away, and hides the soft keyboard before closing. onStart and
 * show both look up the container by the design library's design_bottom_sheet id. Each lookup
 * stores it in bottomSheet, which setMinHeight then uses.
 */
package cn.lansabex.zd.core.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import cn.lansabex.zd.core.R;

public class BottomSheetDialogCircle extends BottomSheetDialog {

    public BottomSheetDialogCircle(@NonNull Context context) {
        super(context);
    }

    public BottomSheetDialogCircle(@NonNull Context context, int theme) {
        super(context, theme);
    }

    private FrameLayout bottomSheet;
    /**
     * Read only inside show, which only ever sets hideable to false; a true value leaves the
     * behavior's own setting untouched.
     */
    private boolean canSwipeClose = true;//是否可以滑动关闭,默认可以

    public FrameLayout getBottomSheet() {
        return bottomSheet;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public void setCanSwipeClose(boolean canSwipeClose) {
        this.canSwipeClose = canSwipeClose;
    }

    @Override
    public void show() {
        super.show();
        // Looked up after super.show so the dialog's content, and with it the container, exists; a
        // null result skips the styling.
        bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            if (!this.canSwipeClose) {
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Exceptions from the lookup or the behavior are printed and swallowed, so starting the
        // dialog does not fail here.
        try {
            bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Bs_dialog最小高度
     *
     * @param height 最小高度
     */
    public void setMinHeight(int height) {
        // Uses the stored container, so it relies on show or onStart having run first.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(height);
    }

    @Override
    public void dismiss() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                //一定要判断 getCurrentFocus 不能为 null.
                //必须要传入当前页面获取到焦点的 View 的 windowToken
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keyboard hiding runs before this call, while the dialog still has a focused view with a
        // window token.
        super.dismiss();
    }
}
