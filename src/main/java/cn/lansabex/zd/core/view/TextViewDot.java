package cn.lansabex.zd.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tab title of view_custom_title.
 */
public class TextViewDot extends TextView {

    public TextViewDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
