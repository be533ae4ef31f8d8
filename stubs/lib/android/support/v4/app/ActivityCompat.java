// Stand-in for the support library's android.support.v4.app.ActivityCompat: Context's own call.
package android.support.v4.app;

import android.content.Context;

/**
 * Needs API 23, as Context.checkSelfPermission does; the support call works on older levels too.
 */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
