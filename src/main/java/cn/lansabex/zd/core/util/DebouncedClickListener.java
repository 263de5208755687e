/*
 * Click listener base that forwards a click to onThrottledClick only when more than intervalMillis
 * have passed since the last forwarded click.
 */
package cn.lansabex.zd.core.util;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private int intervalMillis = 1000;
    private long lastClickTime = 0;

    public DebouncedClickListener() {
        this.intervalMillis = 1000;
    }

    public DebouncedClickListener(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks don't move the window. With 1000, clicks at 5000, 5800 and 6001 forward
        // the first and the last.
        if (currentClickTime - lastClickTime > intervalMillis) {
            lastClickTime = currentClickTime;
            onThrottledClick(v);
        }
    }

    /**
     * 替代{@link #onClick(View)}
     */
    public abstract void onThrottledClick(View v);

}
