/*
 * Shows remote images as ViewPager pages, one CImageView each, and turns to the next page every
 * INTERVAL ms while attached. initView must run before setImages, which builds the pages, installs
 * PagesAdapter and restarts the timer. The advance runnable reposts itself, so it runs until
 * removed on detach. Taps report the page index to whatever listener is set at that moment.
 */
package com.galrolor.baselibrary.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import view.CImageView;

/**
 * Banner of remote images that turns to the next one every few seconds and reports taps.
 */
public class AutoSlideView extends FrameLayout {
    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;
    private ViewPager viewPager;
    private OnItemClickListener onItemClickListener;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page it only reposts; otherwise the index wraps, e.g.
            // with count 3 the pages go 0, 1, 2, 0.
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            // Reposting here keeps the cycle going; only removeCallbacks stops it.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the pager in; call once before setImages. */
    public void initView() {
        viewPager = new ViewPager(getContext(), null);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImages(Context context, List<String> urls) {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            // Captured so each image reports its own index; the listener is read at click time, so
            // it may be set after setImages.
            final int position = i;
            CImageView image = new CImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            image.loadImage(urls.get(i));
            pages.add(image);
        }
        viewPager.setAdapter(new PagesAdapter(pages));
        // Removing first keeps one pending runnable when setImages runs again; otherwise each call
        // would add another chain and the pages would turn faster.
        removeCallbacks(advance);
        postDelayed(advance, INTERVAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer on reattach only once pages exist, since detaching removed it.
        if (viewPager != null && viewPager.getAdapter() != null) {
            removeCallbacks(advance);
            postDelayed(advance, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Shows a fixed list of views, one per page; also used by LocalSlideView. */
    static class PagesAdapter extends PagerAdapter {
        private final List<View> pages;

        PagesAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, because instantiateItem returns that view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view objects are added each time, so a page must be removed in destroyItem
            // before it is added again.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
