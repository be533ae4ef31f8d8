package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import mapping.TextSource;

public class CValuePicker extends NumberPicker {

    public CValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The shown text of the selected value (its displayed value, else the number); null when empty. */
    public TextSource getSelectedValue() {
        String[] shown = getDisplayedValues();
        // Displayed values are indexed from the minimum, e.g. min 5 and value 7 give entry 2.
        int index = getValue() - getMinValue();
        if (shown != null && (index < 0 || index >= shown.length))
            return null;
        // The text is fixed now; later picker changes do not alter the returned source.
        final String text = shown != null ? shown[index] : String.valueOf(getValue());
        return new TextSource() {
            @Override
            public String readText() {
                return text;
            }
        };
    }
}
