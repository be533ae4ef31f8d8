/*
 * EditText that only passes its context and XML attributes to EditText.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CEditText extends EditText {

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
