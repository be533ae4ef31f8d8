package utils;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView settings shared by the app's web pages.
 */
public class WebViewHelper {

    public static void configure(WebView webView, Activity activity) {
        // Pages with video need a hardware-accelerated window.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings settings = webView.getSettings();
        // DOM storage and the web database let pages keep local data.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // LOAD_DEFAULT uses the cache by the usual HTTP rules.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("UTF-8");
        // Fixed at 100 so the system font size does not scale page text.
        settings.setTextZoom(100);
        settings.setLoadWithOverviewMode(true);
    }
}
