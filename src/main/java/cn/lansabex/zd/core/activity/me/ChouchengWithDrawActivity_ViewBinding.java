/*
 * Wires the four views of the withdrawal layout into ChouchengWithDrawActivity's fields, and
 * clears them again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails
 * with the given field description when a view is missing or of another type.
 */
package cn.lansabex.zd.core.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

public class ChouchengWithDrawActivity_ViewBinding implements Unbinder {
    private ChouchengWithDrawActivity activity;

    @UiThread
    public ChouchengWithDrawActivity_ViewBinding(ChouchengWithDrawActivity activity) {
        // Searches the window's decor view, which holds the whole activity layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ChouchengWithDrawActivity_ViewBinding(ChouchengWithDrawActivity activity, View view) {
        this.activity = activity;

        activity.mInputMoney = Utils.findRequiredViewAsType(view, R.id.input_money, "field 'mInputMoney'", EditText.class);
        activity.mCurrentMoney = Utils.findRequiredViewAsType(view, R.id.current_money, "field 'mCurrentMoney'", TextView.class);
        activity.mConfirm = Utils.findRequiredViewAsType(view, R.id.confirm, "field 'mConfirm'", TextView.class);
        activity.mAccount = Utils.findRequiredViewAsType(view, R.id.account, "field 'mAccount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChouchengWithDrawActivity activity = this.activity;
        if (activity == null) {
            // A second unbind is refused because the activity reference was already dropped by the
            // first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Nulling the fields keeps the activity from holding views after unbinding.
        activity.mInputMoney = null;
        activity.mCurrentMoney = null;
        activity.mConfirm = null;
        activity.mAccount = null;
    }
}
