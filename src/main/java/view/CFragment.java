package view;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import entities.NotifyUpdateEntity;

/**
 * Fragment with notifications, permission requests with a callback, and the keyboard of an
 * attached input. A notification is handed to onNotifyUpdate on the UI thread; pages that are
 * alive (created and not yet destroyed) can be reached by class.
 */
public class CFragment extends Fragment {

    public interface PermissionResultCallback {
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Filled in onCreate and emptied in onDestroy. It is touched only on the main thread, so it
     * needs no lock.
     */
    private static final List<CFragment> livePages = new ArrayList<>();

    private boolean destroyed;
    private EditText input;
    private final List<String> waitingTags = new ArrayList<>();
    private final SparseArray<PermissionResultCallback> permissionCallbacks = new SparseArray<>();
    private final SparseArray<String[]> requestedPermissions = new SparseArray<>();

    /**
     * Delivers the notification to every live page of the target class, from any thread.
     */
    public static void notifyFragment(final Class<?> target, final String tag, final Object obj) {
        // Posted even from the main thread, so delivery always comes after the call returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy because a handler may create or destroy pages and so change
                // the list.
                for (CFragment page : new ArrayList<>(livePages)) {
                    if (target.isInstance(page)) {
                        page.onNotifyUpdate(new NotifyUpdateEntity(tag, obj));
                    }
                }
            }
        });
    }

    public void sendNotify(String tag) {
        sendNotify(tag, null, 0);
    }

    public void sendNotify(String tag, Object obj) {
        sendNotify(tag, obj, 0);
    }

    /**
     * Hands NotifyUpdateEntity(tag, obj) to this page's onNotifyUpdate on the UI thread after
     * delayMs (later on the UI thread even for 0), unless the page has been destroyed by then.
     */
    public void sendNotify(String tag, Object obj, long delayMs) {
        // The entity is made now. The runnable keeps this page referenced until it runs.
        final NotifyUpdateEntity entity = new NotifyUpdateEntity(tag, obj);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it was posted.
                if (!destroyed) {
                    onNotifyUpdate(entity);
                }
            }
        }, delayMs);
    }

    /**
     * Like sendNotify(tag), but waits until this page's view exists.
     */
    public void registerNotify(String tag) {
        if (getView() != null) {
            sendNotify(tag);
        } else {
            // Kept in order, duplicates included, until the next onViewCreated.
            waitingTags.add(tag);
        }
    }

    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each waiting tag goes through sendNotify, so it arrives after onViewCreated returns.
        for (String tag : waitingTags) {
            sendNotify(tag);
        }
        waitingTags.clear();
    }

    /**
     * The callback gets the result: on API 23+ once the user answered, below at once with every
     * permission granted. Its arrays always hold one entry per requested permission.
     */
    public void askPermissions(String[] permissions, int requestCode, PermissionResultCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Keyed by request code. Asking again with the same code replaces the earlier
            // callback, which is then never called.
            permissionCallbacks.put(requestCode, callback);
            requestedPermissions.put(requestCode, permissions);
            requestPermissions(permissions, requestCode);
        } else {
            // Below API 23 the callback runs before askPermissions returns.
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            callback.onPermissionResult(requestCode, permissions, results);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultCallback callback = permissionCallbacks.get(requestCode);
        // Results for codes not asked through askPermissions are ignored.
        if (callback == null) {
            return;
        }
        permissionCallbacks.remove(requestCode);
        if (grantResults.length == 0) {
            // an interrupted request reports nothing: count every permission as denied
            permissions = requestedPermissions.get(requestCode);
            // E.g. two permissions asked and an empty result: both are reported as
            // PERMISSION_DENIED under their original names.
            grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
        }
        // Removed before the callback runs, so a callback that asks again with the same code keeps
        // its new entries.
        requestedPermissions.remove(requestCode);
        callback.onPermissionResult(requestCode, permissions, grantResults);
    }

    public void attachInput(EditText input) {
        this.input = input;
    }

    /**
     * Hides the soft keyboard of the attached input.
     */
    public void hideSoftInput() {
        // Does nothing until an input is attached. Uses that input's window token.
        if (input != null) {
            ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * Called by a dialog of this page when it closes.
     */
    public void onDialogDismissed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        livePages.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        livePages.remove(this);
    }
}
