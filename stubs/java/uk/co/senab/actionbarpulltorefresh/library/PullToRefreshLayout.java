// Small replacement for ActionBar-PullToRefresh's PullToRefreshLayout (not served): a frame that starts the refresh
// listener once on a downward pull made while its children are scrolled to the top, and ends the refresh on
// setRefreshComplete().
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

    private static final int PULL_DISTANCE_DP = 64;

    private final float pullDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pullable;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public final void setRefreshComplete() {
        refreshing = false;
    }

    // Watched here rather than in onInterceptTouchEvent: a scrolling list forbids its parent to intercept.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullable = !refreshing && listener != null && !childCanScrollUp();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullable && ev.getY() - downY > pullDistance) {
                    pullable = false;
                    refreshing = true;
                    listener.onRefreshStarted(this);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean childCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
