/*
 * Button that only passes its context and XML attributes to Button.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CButton extends Button {

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
