package cn.lansabex.zd.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.lansabex.zd.core.util.DensityUtil;

/**
 * The row of tabs inside SlidingTabLayout; draws the indicator under the selected tab.
 */
public class SlidingTabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    int indicatorWidth;
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.parseColor("#3C88FF"));
    }

    /**
     * Centres the tabs in the strip.
     */
    public void centerTabs() {
        setGravity(Gravity.CENTER);
    }

    void onViewPagerPageChanged(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(selectedPosition);
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        if (selectionOffset > 0) {
            View next = getChildAt(selectedPosition + 1);
            center += selectionOffset * ((next.getLeft() + next.getRight()) / 2f - center);
        }
        float half = indicatorWidth / 2f;
        int thickness = DensityUtil.dp2px(getContext(), 2);
        canvas.drawRect(center - half, getHeight() - thickness, center + half, getHeight(), indicatorPaint);
    }
}
