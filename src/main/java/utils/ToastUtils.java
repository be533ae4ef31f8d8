/*
 * Shows a short toast from any thread, posting to the main looper when the caller is not already
 * on it.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, always shown on the main thread.
 */
public class ToastUtils {

    public static void showToast(final Context context, final String message) {
        // On the main thread the toast is shown at once; from any other thread it is queued and
        // appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
