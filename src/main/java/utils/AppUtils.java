package utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * A preference key that differs for each version of the app.
     */
    public static String getVersionKey(Context context) {
        try {
            // The versionCode makes the key change with every version.
            return "version_" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is of this app's own package, so failure is turned into an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
