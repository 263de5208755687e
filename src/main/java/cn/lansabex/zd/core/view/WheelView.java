package cn.lansabex.zd.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lansabex.zd.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A vertical picker: 2 * showSize + 1 rows of 55dp, the middle row is the chosen item. Scrolling
 * snaps to a row; tapping a row chooses it.
 */
public class WheelView extends ScrollView {

    private final LinearLayout container;
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    private int showSize = 1;
    private int currentItem;
    private SelectListener selectListener;
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (!items.isEmpty()) {
                select(Math.max(0, Math.min(items.size() - 1, Math.round(getScrollY() / (float) itemHeight))));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = DensityUtil.dp2px(context, 55);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * Style 3 (the one used): the years from..to.
     */
    public void setWheelStyle(int style, int from, int to) {
        setWheelItemList(WheelStyle.range(from, to));
    }

    public void setShowSize(int showSize) {
        this.showSize = showSize;
        setWheelItemList(items);
        requestLayout();
    }

    /**
     * Shows a new list and chooses its first item.
     */
    public void setWheelItemList(List<String> list) {
        items = list;
        container.removeAllViews();
        for (int i = -showSize; i < list.size() + showSize; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            if (i >= 0 && i < list.size()) {
                row.setText(list.get(i));
                final int position = i;
                row.setOnClickListener(v -> select(position));
            }
            container.addView(row, LayoutParams.MATCH_PARENT, itemHeight);
        }
        setCurrentItem(0);
    }

    public void setCurrentItem(int position) {
        currentItem = position;
        post(() -> scrollTo(0, currentItem * itemHeight));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getCurrentItemValue() {
        return currentItem < items.size() ? items.get(currentItem) : "";
    }

    public void setOnSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void select(int position) {
        smoothScrollTo(0, position * itemHeight);
        if (position != currentItem) {
            currentItem = position;
            selectListener.onSelect(position, items.get(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (showSize * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // snap once the scroll has stopped
        removeCallbacks(settle);
        postDelayed(settle, 100);
    }

    public interface SelectListener {
        void onSelect(int position, String value);
    }

    public static class WheelStyle {

        public static List<String> createMonthString(int from, int to) {
            return range(from, to);
        }

        public static List<String> createDayString(int year, int month) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, 1);
            return range(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        private static List<String> range(int from, int to) {
            List<String> list = new ArrayList<>();
            for (int i = from; i <= to; i++) {
                list.add(String.valueOf(i));
            }
            return list;
        }
    }
}
