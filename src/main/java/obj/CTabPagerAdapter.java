/*
 * Keeps one title per fragment page, added together by addTab so that title i belongs to the
 * fragment at index i of the base adapter.
 */
package obj;

import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/** Fragment pager adapter whose pages are tabs with titles. */
public class CTabPagerAdapter extends CFragmentPagerAdapter {
    private final List<String> titles = new ArrayList<>();

    public CTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addTab(TabItem tab) {
        titles.add(tab.getTitle());
        addFragment(tab.getFragment());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
