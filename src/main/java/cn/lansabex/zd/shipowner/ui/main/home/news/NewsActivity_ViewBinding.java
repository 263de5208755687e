/*
 * Finds NewsActivity's two bound views by id, assigns them to its fields, and sets those fields
 * back to null on unbind.
 */
package cn.lansabex.zd.shipowner.ui.main.home.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;

    @UiThread
    public NewsActivity_ViewBinding(NewsActivity target) {
        // Searches the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsActivity_ViewBinding(NewsActivity target, View source) {
        this.target = target;

        // The lookup fails if no view with this id exists or it has another type; the quoted field
        // name goes into that error message.
        target.newsRecycler = Utils.findRequiredViewAsType(source, R.id.newsRecycler, "field 'newsRecycler'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newsRecycler = null;
        target.mSwipeRefresh = null;
    }
}
