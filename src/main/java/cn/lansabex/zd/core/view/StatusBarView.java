package cn.lansabex.zd.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.lansabex.zd.core.util.DensityUtil;

/**
 * A placeholder as tall as the status bar.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DensityUtil.getStatusBarHeight(getContext()));
    }
}
