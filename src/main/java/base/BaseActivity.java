package base;

import android.app.Activity;
import android.app.Fragment;

/**
 * Activity whose back press goes to the shown page: its BackPressHandler if it set one, else it
 * moves the task to the background if the page asked for that, else the default.
 */
public class BaseActivity extends Activity {

    public interface BackPressHandler {
        void onBackPress();
    }

    @Override
    public void onBackPressed() {
        // The page is whatever fragment sits in the content view; a page that is not a
        // BaseFragment gets the default back behaviour.
        Fragment page = getFragmentManager().findFragmentById(android.R.id.content);
        if (page instanceof BaseFragment && ((BaseFragment) page).backPressHandler != null) {
            ((BaseFragment) page).backPressHandler.onBackPress();
        } else if (page instanceof BaseFragment && ((BaseFragment) page).exitToBackground) {
            // true lets this work from any activity of the task, not only its root.
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
