/*
 * Connects QuesTicklingActivity's view fields and click handling to its layout. The constructor
 * finds each view by id under a root view, stores it in the matching activity field, and gives the
 * seven clickable views a debouncing listener that forwards to onViewClicked. It keeps those seven
 * views so unbind can detach their listeners. unbind clears every field and listener and refuses a
 * second call.
 */
package cn.lansabex.zd.core.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

public class QuesTicklingActivity_ViewBinding implements Unbinder {
    private QuesTicklingActivity target;

    /**
     * Held only so unbind can remove the click listeners it installed.
     */
    private View feedSubmitView;
    private View iv1View;
    private View iv2View;
    private View iv3View;
    private View del1View;
    private View del2View;
    private View del3View;

    @UiThread
    public QuesTicklingActivity_ViewBinding(QuesTicklingActivity target) {
        // Uses the whole window's decor view as the search root, so the activity's layout must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuesTicklingActivity_ViewBinding(final QuesTicklingActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type raises an error that includes the quoted field
        // description.
        target.tvBaseFeed = Utils.findRequiredViewAsType(source, R.id.tv_base_feed, "field 'tvBaseFeed'", RadioButton.class);
        target.tvOrderFeed = Utils.findRequiredViewAsType(source, R.id.tv_order_feed, "field 'tvOrderFeed'", RadioButton.class);
        target.tvPayFeed = Utils.findRequiredViewAsType(source, R.id.tv_pay_feed, "field 'tvPayFeed'", RadioButton.class);
        target.etContentFeed = Utils.findRequiredViewAsType(source, R.id.et_content_feed, "field 'etContentFeed'", EditText.class);
        target.etMobileFeed = Utils.findRequiredViewAsType(source, R.id.et_mobile_feed, "field 'etMobileFeed'", EditText.class);
        // Clickable views are found first and cast second, so the field and the listener are
        // attached to the same instance.
        view = Utils.findRequiredView(source, R.id.feed_submit, "field 'feedSubmit' and method 'onViewClicked'");
        target.feedSubmit = Utils.castView(view, R.id.feed_submit, "field 'feedSubmit'", Button.class);
        feedSubmitView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, which keeps a double tap on
        // submit from sending the form twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.radioGroupFeed = Utils.findRequiredViewAsType(source, R.id.radioGroup_feed, "field 'radioGroupFeed'", RadioGroup.class);
        target.cnt = Utils.findRequiredViewAsType(source, R.id.cnt, "field 'cnt'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv1, "field 'iv1' and method 'onViewClicked'");
        target.iv1 = Utils.castView(view, R.id.iv1, "field 'iv1'", ImageView.class);
        iv1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv2, "field 'iv2' and method 'onViewClicked'");
        target.iv2 = Utils.castView(view, R.id.iv2, "field 'iv2'", ImageView.class);
        iv2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv3, "field 'iv3' and method 'onViewClicked'");
        target.iv3 = Utils.castView(view, R.id.iv3, "field 'iv3'", ImageView.class);
        iv3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.up_del1, "field 'del1' and method 'onViewClicked'");
        target.del1 = Utils.castView(view, R.id.up_del1, "field 'del1'", ImageView.class);
        del1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.up_del2, "field 'del2' and method 'onViewClicked'");
        target.del2 = Utils.castView(view, R.id.up_del2, "field 'del2'", ImageView.class);
        del2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.up_del3, "field 'del3' and method 'onViewClicked'");
        target.del3 = Utils.castView(view, R.id.up_del3, "field 'del3'", ImageView.class);
        del3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        QuesTicklingActivity target = this.target;
        // target is cleared just below, so any later call ends up here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulls every bound field so the activity no longer refers to views from this layout.
        target.tvBaseFeed = null;
        target.tvOrderFeed = null;
        target.tvPayFeed = null;
        target.etContentFeed = null;
        target.etMobileFeed = null;
        target.feedSubmit = null;
        target.radioGroupFeed = null;
        target.cnt = null;
        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
        target.del1 = null;
        target.del2 = null;
        target.del3 = null;

        // Removing each listener also drops the anonymous listener's reference to the activity.
        feedSubmitView.setOnClickListener(null);
        feedSubmitView = null;
        iv1View.setOnClickListener(null);
        iv1View = null;
        iv2View.setOnClickListener(null);
        iv2View = null;
        iv3View.setOnClickListener(null);
        iv3View = null;
        del1View.setOnClickListener(null);
        del1View = null;
        del2View.setOnClickListener(null);
        del2View = null;
        del3View.setOnClickListener(null);
        del3View = null;

    }
}
