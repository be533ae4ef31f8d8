package view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that knows when it scrolls fast (more than the set distance per scroll step) and tells
 * its listener the visible range when a fast scroll slows down or stops.
 */
public class CRecyclerView extends RecyclerView {
    /**
     * Compared with the pixels moved per scroll step (dy), not a velocity. The default means no
     * step counts as fast until this is set.
     */
    private float fastVelocityY = Float.MAX_VALUE;
    private boolean fastScrolling;
    private ScrollActionListener scrollActionListener;

    /** Shows its rows as a one-column list until the page sets another layout. */
    public CRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 1));
    }

    public void setFastVelocityY(float fastVelocityY) {
        this.fastVelocityY = fastVelocityY;
    }

    public boolean isFastScrolling() {
        return fastScrolling;
    }

    public void setScrollActionListener(ScrollActionListener listener) {
        scrollActionListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // E.g. limit 50: a 60 px step starts a fast scroll, and a following 30 px step ends it and
        // reports.
        boolean fast = Math.abs(dy) > fastVelocityY;
        if (fastScrolling && !fast)
            endFastScroll();
        fastScrolling = fast;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && fastScrolling)
            endFastScroll();
    }

    private void endFastScroll() {
        // Cleared before reporting, so the idle state after a slowdown does not report a second
        // time.
        fastScrolling = false;
        // Only grid layouts report. The constructor's one-column GridLayoutManager qualifies.
        if (scrollActionListener != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layout = (GridLayoutManager) getLayoutManager();
            scrollActionListener.onScrollAction(layout.findFirstVisibleItemPosition(), layout.findLastVisibleItemPosition());
        }
    }

    public interface ScrollActionListener {
        void onScrollAction(int firstVisible, int lastVisible);
    }
}
