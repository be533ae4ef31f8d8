package com.galrolor.baselibrary.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Caps the length of an input and keeps a counter of the characters left.
 */
public class TextLimitUtil {

    /** format takes the number of characters left, e.g. "还可以输入%s字". */
    public static void limit(EditText edit, final TextView counter, final String format, final int max) {
        // Replaces any filters the input already had.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only on a change, so the counter keeps its old text until the first edit;
                // e.g. max 140 with 12 typed shows 128.
                counter.setText(String.format(format, max - s.length()));
            }
        });
    }
}
