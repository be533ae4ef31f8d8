package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CLinearLayout extends LinearLayout {

    /**
     * Built from layout XML; it becomes clickable only through setup.
     */
    public CLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the layout take its own taps, so they do not reach a parent's click listener. */
    public void setup() {
        setClickable(true);
    }
}
