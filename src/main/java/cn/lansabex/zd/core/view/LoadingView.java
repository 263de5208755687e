package cn.lansabex.zd.core.view;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown in the loading dialogs.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }
}
