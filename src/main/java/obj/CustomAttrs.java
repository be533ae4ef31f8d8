/*
 * Holds the display metrics captured by init; init has to run before either getter, because both
 * read that stored object.
 */
package obj;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics, read once at startup.
 */
public class CustomAttrs {

    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    public static float getDensity() {
        return metrics.density;
    }
}
