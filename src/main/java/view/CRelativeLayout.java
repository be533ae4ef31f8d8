/*
 * RelativeLayout that only passes its context and XML attributes to RelativeLayout.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CRelativeLayout extends RelativeLayout {

    public CRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
