// Stand-in for the support library's android.support.v4.view.PagerAdapter: the working copy android-all holds.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
