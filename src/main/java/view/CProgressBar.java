package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CProgressBar extends ProgressBar {

    public CProgressBar(Context context, AttributeSet attrs) {
        // Only the layout constructor exists, so it is built from XML.
        super(context, attrs);
    }
}
