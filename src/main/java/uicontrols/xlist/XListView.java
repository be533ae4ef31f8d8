/*
 * Extends ListView with a header and a footer TextView whose heights show the loading state. The
 * header grows as the user drags down at the top of the list, and releasing it past a threshold
 * calls onRefresh. The footer shows the load-more label and calls onLoadMore when tapped or when
 * scrolling stops at the end of the list. The refreshing and loadingMore flags block a second
 * request until the screen calls stopLoading. Paging is shared with the caller: startRefresh
 * resets pageIndex to 1, and onDataLoaded either advances it or turns load-more off.
 */
package uicontrols.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh (pull the top down and let go) and load-more (scroll to the end or tap the
 * footer), and the paging state of the screen that fills it: pageIndex (1-based) and pageSize. A refresh
 * starts again at page 1; onDataLoaded records each page that arrived.
 */
public class XListView extends ListView {
    public int pageIndex = 1;
    public int pageSize = 10;
    public int pullMode;
    private final TextView header;
    private final TextView footer;
    private final int threshold;
    private boolean refreshEnabled;
    private boolean loadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Raw y of the last touch point, or -1 when no gesture is being tracked, so the first move
     * counts as no movement.
     */
    private float lastY = -1;
    private XListViewListener listener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, for example 180 px at density 3. It is both the header height that arms
        // a refresh and the footer's open height.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = newStateView(context);
        footer = newStateView(context);
        addHeaderView(header);
        addFooterView(footer);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer, so the last position is the footer
                // itself: loading starts once scrolling stops with the footer on screen.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
                    startLoadMore();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private static TextView newStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private static void setHeight(View view, int height) {
        view.getLayoutParams().height = Math.max(height, 0);
        view.requestLayout();
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        if (!enable && !refreshing)
            setHeight(header, 0);
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footer.setText(enable ? "加载更多" : "");
        // Turning load-more off collapses the footer to zero height, so it takes no space in the
        // list.
        setHeight(footer, enable ? threshold : 0);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /** Ends the refresh and load-more states. */
    public void stopLoading() {
        refreshing = false;
        loadingMore = false;
        setHeight(header, 0);
        if (loadEnabled)
            footer.setText("加载更多");
    }

    /** Records that a page of count items arrived: a full page moves to the next one, a short one ends load-more. */
    public void onDataLoaded(int count) {
        // With pageSize 10, a page of 10 items moves pageIndex from 1 to 2. A page of 7 is taken
        // as the last one and turns load-more off until setPullLoadEnable(true) is called again; a
        // refresh does not turn it back on.
        if (count >= pageSize)
            pageIndex++;
        else
            setPullLoadEnable(false);
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新…");
        setHeight(header, threshold);
        pageIndex = 1;
        if (listener != null)
            listener.onRefresh();
    }

    private void startLoadMore() {
        // Only one load runs at a time, and none starts during a refresh.
        if (!loadEnabled || loadingMore || refreshing)
            return;
        loadingMore = true;
        footer.setText("正在加载…");
        if (listener != null)
            listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                // dy is positive when the finger moves down.
                float dy = lastY < 0 ? 0 : y - lastY;
                lastY = y;
                int height = header.getLayoutParams().height;
                // Pulling starts only at the top of the list with the finger moving down. It also
                // continues while the header is already open, so moving up can shrink the header
                // again.
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    // The header grows by half the finger's movement: a 400 px drag adds 200 px,
                    // which passes a 180 px threshold at density 3.
                    setHeight(header, height + (int) (dy / 2));
                    header.setText(height > threshold ? "松开刷新" : "下拉刷新");
                    // setSelection(0) keeps the list at the top while the header grows, and
                    // returning true stops ListView from also scrolling with this move.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A release past the threshold starts a refresh, which holds the header at
                // threshold height; a shorter pull snaps the header back to zero. While a refresh
                // is running, the header is left as it is.
                if (!refreshing && refreshEnabled && header.getLayoutParams().height > threshold)
                    startRefresh();
                else if (!refreshing)
                    setHeight(header, 0);
                break;
            default:
                // Down and other actions record the starting point for the next move.
                lastY = ev.getRawY();
        }
        return super.onTouchEvent(ev);
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
