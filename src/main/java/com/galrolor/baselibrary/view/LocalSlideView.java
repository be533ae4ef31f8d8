/*
 * Shows drawable resources as pages and calls the end listener when the user drags on the last
 * page without the pages moving. A drag clears moved, and a pixel offset or page change sets it;
 * when scrolling goes idle, an unmoved drag on the last page fires onViewPagerEnd.
 */
package com.galrolor.baselibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide slides from drawables; swiping on past the last slide calls the end listener.
 */
public class LocalSlideView extends FrameLayout {
    private final ViewPager viewPager;
    private OnViewPagerEndListener onViewPagerEndListener;
    /** Set when a drag moves the pages, so a drag that can't move them shows the user pushing past the end. */
    private boolean moved;

    public LocalSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context, null);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only a nonzero offset counts as movement; callbacks at rest with zero offset
                // leave moved unset.
                if (positionOffsetPixels != 0) {
                    moved = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                moved = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Each new drag starts out unmoved.
                    moved = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE && !moved && onViewPagerEndListener != null
                        && viewPager.getAdapter() != null && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    // Set so the listener fires once per drag. With a single page, current item 0
                    // is also the last, so any drag that can't move fires it, whichever way.
                    moved = true;
                    onViewPagerEndListener.onViewPagerEnd();
                }
            }
        });
    }

    public void setImages(Context context, List<Integer> resIds) {
        List<View> pages = new ArrayList<>();
        for (int resId : resIds) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(resId);
            pages.add(image);
        }
        // Reuses AutoSlideView's adapter; the images come from resources and need no loading.
        viewPager.setAdapter(new AutoSlideView.PagesAdapter(pages));
    }

    public void setOnViewPagerEndListener(OnViewPagerEndListener listener) {
        this.onViewPagerEndListener = listener;
    }

    public interface OnViewPagerEndListener {
        void onViewPagerEnd();
    }
}
