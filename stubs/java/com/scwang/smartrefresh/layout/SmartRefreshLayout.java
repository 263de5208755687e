// Replacement of SmartRefreshLayout for this project: a FrameLayout around one content view.
// Dragging down while the content is at its top calls the refresh listener (when refresh is
// enabled); dragging up while it is at its bottom calls the load-more listener (when load-more is
// enabled and there is more data). No header or footer is drawn; the content follows the finger.
// The footer options are kept and do nothing, since no footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loadMoreWhenNotFull = true;
    private boolean noMoreData;
    private int state = IDLE;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private int pull; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenNotFull = enabled;
    }

    public void setEnableFooterTranslationContent(boolean enabled) {
        // footer option: there is no footer in this replacement
    }

    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        // footer option: there is no footer in this replacement
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnLoadMoreListener(listener);
        setOnRefreshListener(listener);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void finishRefresh(boolean success) {
        finish(REFRESHING, 0);
    }

    public void finishRefresh() {
        finish(REFRESHING, 0);
    }

    public void finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
    }

    public void finishLoadMore(boolean success) {
        finish(LOADING, 0);
    }

    public void finishLoadMore() {
        finish(LOADING, 0);
    }

    public void finishLoadMore(int delayed) {
        finish(LOADING, delayed);
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(0, true, true);
    }

    public void finishLoadMore(int delayed, boolean success, boolean noMoreData) {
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
            refreshListener.onRefresh(this);
        } else if (pull == -1 && dy < -touchSlop) {
            state = LOADING;
            loadMoreListener.onLoadMore(this);
        }
    }
}
