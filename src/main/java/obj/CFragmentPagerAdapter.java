/*
 * Shows a fixed list of fragments in a ViewPager, one page per fragment in the order they were
 * added. instantiateItem and destroyItem only queue add, attach or detach steps on one shared
 * FragmentTransaction, which is opened when first needed. finishUpdate commits all the queued
 * steps at once and clears the transaction. A fragment that has been detached is attached again
 * rather than added a second time, so the manager keeps its instance and state.
 */
package obj;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages are fragments, in the order they were added. A page leaving the pager's
 * range is detached and attached again when it comes back.
 */
public class CFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Open from the first instantiate or destroy of an update pass until finishUpdate, and null
     * otherwise.
     */
    private FragmentTransaction transaction;

    public CFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null)
            transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(position);
        // A fragment the manager already knows, whether attached or detached, is attached again;
        // only its first showing adds it into the container's id.
        if (fragment.isAdded() || fragment.isDetached())
            transaction.attach(fragment);
        else
            transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null)
            transaction = fragmentManager.beginTransaction();
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Committing now rather than later makes the fragments' views exist before the pager
            // matches them in isViewFromObject.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
