// Replacement of BottomBarLayout's BottomBarItem for this project: a TextView tab (label from
// android:text, icon from android:drawableTop) whose selected state is set by BottomBarLayout.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BottomBarItem extends TextView {

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
