package base;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Shows one page in the activity's content. The page is createFragment(): by default the one
 * handed over in pendingFragment by the activity that opened this one.
 */
public abstract class FragmentActivity extends BaseActivity {

    /**
     * Static hand-over slot: the opener sets it before starting this activity, and it holds one
     * page at a time.
     */
    protected static Fragment pendingFragment;

    protected Fragment createFragment() {
        Fragment fragment = pendingFragment;
        // Cleared once taken, so a later activity does not add the same page again.
        pendingFragment = null;
        return fragment;
    }

    /**
     * Shows a further page.
     */
    public abstract void addFragment(Fragment fragment);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = createFragment();
        // With no pending page the content is left as it is.
        if (fragment != null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
