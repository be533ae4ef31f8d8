/*
 * Tab strip for a ViewPager, built inside a horizontal scroll view. setViewPager fills the strip
 * with one equally wide TextView per adapter page and registers pageListener. Tapping a tab sets
 * the pager's page, and the pager's page change calls selectTab back. selectTab marks the chosen
 * tab and scrolls to center it.
 */
package view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.widget.PagerAdapter;

/** A strip of tabs, one per page of a ViewPager, titled by the adapter's page titles; it follows the pager. */
public class CSlidingTab extends HorizontalScrollView {
    private final LinearLayout strip;
    private ViewPager pager;
    /**
     * Only page selection matters here; scrolling and state changes are ignored.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public CSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the pager's current adapter; call again after the adapter is swapped. */
    public void setViewPager(ViewPager viewPager) {
        // The listener is added only for a new pager, so calling again with the same pager
        // rebuilds the tabs without stacking listeners.
        if (pager != viewPager)
            viewPager.addOnPageChangeListener(pageListener);
        pager = viewPager;
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp in pixels: with density 2.0 the side padding is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // A null adapter leaves the strip empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // The loop index is copied into a final local so each click listener keeps its own
            // page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 makes the tabs share the strip's width equally.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the current page at once, since no page change fires for it.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            // Unselected tabs are drawn at half opacity.
            tab.setAlpha(i == position ? 1f : 0.5f);
            // Scrolls so the tab is centered: a tab at left 600, 200 wide, in a 1080 px view
            // scrolls to 600 - 440 = 160.
            if (i == position)
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
