// Stand-in for the support library's android.support.v4.view.ViewPager: android-all's working copy, plus
// addOnPageChangeListener (the copy takes a single listener).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends com.android.internal.widget.ViewPager {

    public interface OnPageChangeListener extends com.android.internal.widget.ViewPager.OnPageChangeListener {
    }

    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (pageChangeListeners.isEmpty()) {
            // Added listeners ride on the single setOnPageChangeListener slot, so a later
            // setOnPageChangeListener call drops them all; in the support ViewPager the two kinds
            // of listener coexist.
            setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners))
                        l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners))
                        l.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    for (OnPageChangeListener l : new ArrayList<>(pageChangeListeners))
                        l.onPageScrollStateChanged(state);
                }
            });
        }
        pageChangeListeners.add(listener);
    }
}
