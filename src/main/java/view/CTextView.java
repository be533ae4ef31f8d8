/*
 * TextView built from XML attributes; setup makes it clickable and clear empties its text.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CTextView extends TextView {

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the view take its own taps. */
    public void setup() {
        setClickable(true);
    }

    public void clear() {
        setText("");
    }
}
