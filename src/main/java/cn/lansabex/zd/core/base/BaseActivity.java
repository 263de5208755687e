/*
 * Common base of the screens. onCreate sets the layout, binds views, creates the presenter, adds
 * the screen to a shared list, and only then calls initData. So initData can rely on views,
 * context and presenter. The class also offers title-bar helpers that find views by fixed ids,
 * plus a broadcast registration. onDestroy undoes that registration, detaches the presenter, and
 * removes the screen from the shared list.
 */
package cn.lansabex.zd.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.util.CommonUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected BasePresenter presenter;
    protected TextView rightTextView;
    private BroadcastReceiver actionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife binds and before the title views are
        // looked up.
        setContentView(getLayoutId());
        context = this;
        ButterKnife.bind(this);
        // Cached because showRightText and setRightTextColor both use it.
        rightTextView = findViewById(R.id.title_right_textview);
        // May be null; several screens return no presenter.
        presenter = createPresenter();
        // Stays in the global list until onDestroy removes it.
        CommonUtils.activityList.add(this);
        initData();
    }

    protected abstract int getLayoutId();

    public abstract BasePresenter createPresenter();

    public abstract void initData();

    /**
     * onCreate does not call this; a subclass that needs it calls it itself.
     */
    public void initView() {
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.title_textview)).setText(title);
    }

    /**
     * Shows the left title item with the given text; it closes the screen.
     */
    public void showLeftText(String text) {
        View left = findViewById(R.id.title_left_rl);
        left.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_left_textview)).setText(text);
        // Any click on the whole left area, not just the text, closes the screen.
        left.setOnClickListener(v -> finish());
    }

    public void showLeftTextBack() {
        showLeftText("返回");
    }

    public void hideLeftItems() {
        findViewById(R.id.title_left_rl).setVisibility(View.GONE);
    }

    /**
     * "" hides the right title item.
     */
    public void showRightText(String text) {
        rightTextView.setText(text);
        // Null and "" both hide the item; any other text shows it.
        findViewById(R.id.title_right_rl).setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setRightTextColor(int colorRes) {
        rightTextView.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Listens for global broadcasts of these actions until the screen is destroyed.
     */
    public void registerActions(String[] actions) {
        // The receiver is stored so onDestroy can unregister it. A second call replaces the stored
        // reference.
        actionReceiver = registerActions(context, actions, this::onActionReceived);
    }

    /**
     * Package-private so BaseFragment can share it. Every broadcast matching any of the actions
     * goes to the listener.
     */
    static BroadcastReceiver registerActions(Context context, String[] actions, ActionListener listener) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onActionReceived(context, intent);
            }
        };
        // Registered on the given context, so it must be unregistered through that same context.
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    interface ActionListener {
        void onActionReceived(Context context, Intent intent);
    }

    protected void onActionReceived(Context context, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when registerActions was never called.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        // Checked because createPresenter may return null.
        if (presenter != null) {
            presenter.detachView();
        }
        CommonUtils.activityList.remove(this);
    }
}
