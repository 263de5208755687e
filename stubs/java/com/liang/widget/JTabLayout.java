// Replacement of JTabLayout for this project: the design library's TabLayout, used through
// setupWithViewPager.
package com.liang.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class JTabLayout extends TabLayout {

    public JTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
