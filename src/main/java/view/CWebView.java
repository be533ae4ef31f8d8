/*
 * WebView that only passes its context and XML attributes to WebView.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CWebView extends WebView {

    public CWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
