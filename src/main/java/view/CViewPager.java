/*
 * ViewPager that only passes its context and XML attributes to ViewPager.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;

public class CViewPager extends ViewPager {

    public CViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
