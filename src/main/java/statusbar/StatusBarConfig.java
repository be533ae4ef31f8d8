/*
 * Collects status bar settings through chained setters and applies them to the activity's window
 * in build. Translucency adds the window flag. A colour resource, when one was set, becomes a
 * colour whose alpha is scaled by the alpha setting, on Lollipop and later only. build returns the
 * same object, so the bar height can be read in the same chain.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * Builder for the status bar look: translucency, colour (a colour resource) and its alpha.
 */
public class StatusBarConfig {

    private Activity activity;
    private boolean translucent;
    private int barColorRes;
    private float alpha = 1f;

    public StatusBarConfig(Activity activity) {
        this.activity = activity;
    }

    public StatusBarConfig setTranslucent(boolean translucent) {
        this.translucent = translucent;
        return this;
    }

    public StatusBarConfig setBarColor(int colorRes) {
        this.barColorRes = colorRes;
        return this;
    }

    public StatusBarConfig setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public StatusBarConfig build() {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A colour resource of 0 means none was set. With an opaque colour (alpha 255) and an
        // alpha setting of 0.5, the bar gets alpha round(127.5) = 128 and keeps the same red,
        // green and blue.
        if (barColorRes != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = activity.getResources().getColor(barColorRes);
            activity.getWindow().setStatusBarColor(Color.argb(Math.round(alpha * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color)));
        }
        return this;
    }

    /**
     * The system status bar height in pixels (0 if the system defines none).
     */
    public int getStatusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
