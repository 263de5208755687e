/*
 * Connects RegisterActivity's annotated fields to views inside a root view and routes clicks on
 * seven views to onViewClicked. Each click target gets a debouncing listener and is kept in a
 * field of this class, so unbind can detach it even after the activity's fields are nulled. The
 * one-argument constructor uses the window's decor view, so it must run after the activity's
 * content view is set. Each findRequired lookup throws if the id is missing or has the wrong type,
 * and its quoted text names the field or method that needed it.
 */
package cn.lansabex.zd.core.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call detects this and throws.
     */
    private RegisterActivity target;

    /**
     * Click targets are held here rather than read back from the activity, because the finish view
     * has no activity field and unbind must still reach each one.
     */
    private View viewCodeSend;
    private View viewXieyi;
    private View viewRegister;
    private View viewMobileClear;
    private View viewPwdClear;
    private View viewRePwdClear;
    private View viewFinish;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // The whole window's view tree is the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_mobile_re, "field 'phoneNumber'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.et_code_login, "field 'code'", EditText.class);
        // This view is both a field and a click target, so it is found once as a plain View, then
        // cast for the field, stored, and given its listener.
        view = Utils.findRequiredView(source, R.id.tv_code_send, "field 'getCode' and method 'onViewClicked'");
        target.getCode = Utils.castView(view, R.id.tv_code_send, "field 'getCode'", TextView.class);
        viewCodeSend = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to doClick,
        // and each listener forwards to the same onViewClicked, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pwd = Utils.findRequiredViewAsType(source, R.id.re_pwd, "field 'pwd'", EditText.class);
        target.re_pwd = Utils.findRequiredViewAsType(source, R.id.re_re_pwd, "field 're_pwd'", EditText.class);
        target.re_tip = Utils.findRequiredViewAsType(source, R.id.re_tip, "field 're_tip'", TextView.class);
        target.re_checkbox = Utils.findRequiredViewAsType(source, R.id.re_checkbox, "field 're_checkbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tv_xieyi' and method 'onViewClicked'");
        target.tv_xieyi = Utils.castView(view, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
        viewXieyi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_re, "field 'btn_re' and method 'onViewClicked'");
        target.btn_re = Utils.castView(view, R.id.btn_re, "field 'btn_re'", Button.class);
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_mobile_clear, "field 'mobileClear' and method 'onViewClicked'");
        target.mobileClear = Utils.castView(view, R.id.img_mobile_clear, "field 'mobileClear'", ImageView.class);
        viewMobileClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_pwd_clear, "field 'pwdClear' and method 'onViewClicked'");
        target.pwdClear = Utils.castView(view, R.id.re_pwd_clear, "field 'pwdClear'", ImageView.class);
        viewPwdClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.re_re_clear, "field 'rePwdClear' and method 'onViewClicked'");
        target.rePwdClear = Utils.castView(view, R.id.re_re_clear, "field 'rePwdClear'", ImageView.class);
        viewRePwdClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The finish view is bound only for its click, so no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
        viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // Unbinding twice is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the state counts as unbound from this point
        // on.
        this.target = null;

        // Nulling the view fields drops the activity's references to views of a layout that is
        // being torn down.
        target.phoneNumber = null;
        target.code = null;
        target.getCode = null;
        target.pwd = null;
        target.re_pwd = null;
        target.re_tip = null;
        target.re_checkbox = null;
        target.tv_xieyi = null;
        target.btn_re = null;
        target.mobileClear = null;
        target.pwdClear = null;
        target.rePwdClear = null;

        // Removing listeners stops the views from keeping the activity reachable through the
        // forwarding listeners.
        viewCodeSend.setOnClickListener(null);
        viewCodeSend = null;
        viewXieyi.setOnClickListener(null);
        viewXieyi = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewMobileClear.setOnClickListener(null);
        viewMobileClear = null;
        viewPwdClear.setOnClickListener(null);
        viewPwdClear = null;
        viewRePwdClear.setOnClickListener(null);
        viewRePwdClear = null;
        viewFinish.setOnClickListener(null);
        viewFinish = null;
    }
}
