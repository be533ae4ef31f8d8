package obj;

import android.app.Fragment;

/** A tab of a CTabPagerAdapter: its title and its page. */
public class TabItem {
    /**
     * Title and fragment are fixed at construction.
     */
    private final String title;
    private final Fragment fragment;

    public TabItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
