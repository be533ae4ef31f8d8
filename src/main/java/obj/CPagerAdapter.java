/*
 * Builds ViewPager pages from a list of items by inflating one layout per page and passing it,
 * with the item index, to the subclass's bindItem. Pager positions map to item indexes modulo the
 * item count, which is what lets looping multiply the count. With caching on, one view per item
 * index is kept in a SparseArray and shown again while it is not attached elsewhere. With caching
 * off, each removed page is reported to the destroy listener instead.
 */
package obj;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that inflates one page layout per item and lets bindItem fill it. With looping the pages
 * repeat without end; with caching a page view is kept and shown again instead of being rebuilt.
 */
public abstract class CPagerAdapter<T> extends PagerAdapter {
    private static final int LOOP_ROUNDS = 1000;
    private final Context context;
    private final int pageLayout;
    private final List<T> items = new ArrayList<>();
    private final SparseArray<View> pages = new SparseArray<>();
    private boolean loopEnabled;
    private boolean cacheEnabled;
    private OnPageDestroyListener pageDestroyListener;

    public CPagerAdapter(Context context, int pageLayout) {
        this.context = context;
        this.pageLayout = pageLayout;
    }

    /** Fills a page view; position is the item's index. */
    public abstract void bindItem(ViewGroup container, View convertView, int position);

    public void add(T item) {
        items.add(item);
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setOnPageDestroyListener(OnPageDestroyListener listener) {
        pageDestroyListener = listener;
    }

    @Override
    public int getCount() {
        // With 3 items and looping on, the count is 3000; a list of one item is never multiplied.
        // With no items the count is 0, so no page is requested.
        return loopEnabled && items.size() > 1 ? items.size() * LOOP_ROUNDS : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % items.size();
        View page = cacheEnabled ? pages.get(index) : null;
        // A cached view that still has a parent is showing at another position with the same index
        // (with 2 items looping, positions 3 and 5 both map to index 1). In that case a fresh view
        // is inflated and replaces it in the cache.
        if (page == null || page.getParent() != null) {
            page = LayoutInflater.from(context).inflate(pageLayout, container, false);
            bindItem(container, page, index);
            if (cacheEnabled)
                pages.put(index, page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (!cacheEnabled && pageDestroyListener != null)
            pageDestroyListener.onPageDestroy(position % items.size(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPageDestroyListener {
        void onPageDestroy(int position, Object object);
    }
}
