// Replacement of SmartRefreshLayout for this project: a FrameLayout around one content view.
// Dragging down while the content is at its top calls the refresh listener (when refresh is
// enabled); dragging up while it is at its bottom calls the load-more listener (when load-more is
// enabled and there is more data). No header or footer is drawn; the content follows the finger.
// One-letter members keep the names the code calls:
// a(boolean) enable load-more, b(boolean) enable refresh, j(boolean) load more also when the
// content does not fill the view, e/l(boolean) footer options (no footer here), u(boolean) no
// more data, s(boolean)/g()/c(delay) finish refresh, t(boolean)/h()/d(delay) finish load-more,
// i() finish load-more with no more data, a(delay, success, noMoreData) finish load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.d;
import com.scwang.smartrefresh.layout.b.e;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loadMoreWhenNotFull = true;
    private boolean noMoreData;
    private int state = IDLE;
    private d refreshListener;
    private b loadMoreListener;
    private float downY;
    private int pull; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void a(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void b(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void j(boolean enabled) {
        loadMoreWhenNotFull = enabled;
    }

    public void e(boolean enabled) {
        // footer option: there is no footer in this replacement
    }

    public void l(boolean enabled) {
        // footer option: there is no footer in this replacement
    }

    public void a(b listener) {
        loadMoreListener = listener;
    }

    public void a(d listener) {
        refreshListener = listener;
    }

    public void a(e listener) {
        a((b) listener);
        a((d) listener);
    }

    @Override
    public void u(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void s(boolean success) {
        finish(REFRESHING, 0);
    }

    public void g() {
        finish(REFRESHING, 0);
    }

    public void c(int delayed) {
        finish(REFRESHING, delayed);
    }

    public void t(boolean success) {
        finish(LOADING, 0);
    }

    public void h() {
        finish(LOADING, 0);
    }

    public void d(int delayed) {
        finish(LOADING, delayed);
    }

    public void i() {
        a(0, true, true);
    }

    public void a(int delayed, boolean success, boolean noMoreData) {
        finish(LOADING, delayed);
        this.noMoreData = noMoreData;
    }

    private void finish(final int which, int delayed) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (state == which) {
                    state = IDLE;
                }
            }
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (pull == 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pull = direction(ev.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        onInterceptTouchEvent(ev); // the same tracking when the content does not take the touch
        float dy = ev.getY() - downY;
        int action = ev.getActionMasked();
        getChildAt(0).setTranslationY(action == MotionEvent.ACTION_MOVE && pull != 0 ? dy / 2 : 0);
        if (action == MotionEvent.ACTION_UP) {
            release(dy);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pull = 0;
        }
        return true;
    }

    /** 1 when a drag of dy starts a refresh pull, -1 a load-more pull, else 0. */
    private int direction(float dy) {
        View content = getChildAt(0);
        if (state != IDLE) {
            return 0;
        }
        if (dy > touchSlop && refreshEnabled && refreshListener != null && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && loadMoreEnabled && !noMoreData && loadMoreListener != null
                && !content.canScrollVertically(1) && (loadMoreWhenNotFull || content.canScrollVertically(-1))) {
            return -1;
        }
        return 0;
    }

    private void release(float dy) {
        if (pull == 1 && dy > touchSlop) {
            state = REFRESHING;
            refreshListener.a_(this);
        } else if (pull == -1 && dy < -touchSlop) {
            state = LOADING;
            loadMoreListener.a(this);
        }
    }
}
