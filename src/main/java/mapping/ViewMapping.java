package mapping;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;

import view.CImageView;

/**
 * Fills a view tree from an entity. A view's android:tag names the entity member that fills it: a public
 * field or a public no-arg method. Text and numbers go into text views, a String into a CImageView as the
 * image to load and into a WebView as the link to load, a boolean into the selected state. Lists, grids and
 * pagers hold their own rows and are not entered.
 */
public class ViewMapping {
    /**
     * Marks a member that does not exist, kept apart from a member whose value is null.
     */
    private static final Object NONE = new Object();
    private final Object entity;

    public ViewMapping(Object entity) {
        this.entity = entity;
    }

    public void bind(View root) {
        if (root.getTag() instanceof String)
            show(root, read((String) root.getTag()));
        if (root instanceof ViewGroup && !(root instanceof AdapterView) && !(root instanceof RecyclerView)
                && !(root instanceof ViewPager)) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++)
                bind(group.getChildAt(i));
        }
    }

    private Object read(String name) {
        Class<?> type = entity.getClass();
        try {
            try {
                // Fields are tried first, so a field wins over a method of the same name; only
                // public members, inherited ones included, are found.
                return type.getField(name).get(entity);
            } catch (NoSuchFieldException e) {
                return type.getMethod(name).invoke(entity);
            }
        } catch (NoSuchMethodException e) {
            // A name with no such member leaves the view untouched instead of failing.
            return NONE;
        } catch (InvocationTargetException e) {
            // An exception thrown by the getter is rethrown without the reflection wrapper.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null value clears a text view; numbers show through String.valueOf, e.g. 3.5 as "3.5".
     */
    private static void show(View view, Object value) {
        if (value == NONE)
            return;
        // Booleans set the selected state on any view type, before the view type is checked.
        if (value instanceof Boolean)
            view.setSelected((Boolean) value);
        else if (view instanceof CImageView) {
            if (value instanceof String)
                ((CImageView) view).loadImage((String) value);
        } else if (view instanceof WebView) {
            if (value instanceof String)
                ((WebView) view).loadUrl((String) value);
        } else if (view instanceof TextView)
            ((TextView) view).setText(value instanceof CharSequence ? (CharSequence) value : value == null ? "" : String.valueOf(value));
    }
}
