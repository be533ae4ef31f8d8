/*
 * A TabItem under another name; it adds nothing to title and fragment.
 */
package obj;

import android.app.Fragment;

public class TabPage extends TabItem {

    public TabPage(String title, Fragment fragment) {
        super(title, fragment);
    }
}
