/*
 * Binds the three share buttons of ShareInviteActivity to their layout views by id and clears them
 * again when unbinding. It is the binding class that the @BindView fields rely on.
 */
package cn.lansabex.zd.shipowner.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

public class ShareInviteActivity_ViewBinding implements Unbinder {
    private ShareInviteActivity target;

    @UiThread
    public ShareInviteActivity_ViewBinding(ShareInviteActivity target) {
        // With no view given, lookups search the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareInviteActivity_ViewBinding(ShareInviteActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or not an ImageView; the string names the field
        // in that error.
        target.qq = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'qq'", ImageView.class);
        target.wx = Utils.findRequiredViewAsType(source, R.id.share_wx, "field 'wx'", ImageView.class);
        target.pyq = Utils.findRequiredViewAsType(source, R.id.share_pyq, "field 'pyq'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareInviteActivity target = this.target;
        // A second unbind throws, because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qq = null;
        target.wx = null;
        target.pyq = null;
    }
}
