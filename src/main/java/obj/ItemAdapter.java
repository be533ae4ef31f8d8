/*
 * Feeds a ListView from a list of items through one row layout. getView inflates a row only when
 * no view is offered for reuse, stores a ViewHolder in the view's tag and runs the one-time hooks.
 * A reused row gets its holder back from the tag. Every call then rebinds the long-click listener
 * and calls either bindEmpty or bindItem. setItems, add and addAll change only the list and do not
 * call notifyDataSetChanged themselves.
 */
package obj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over one item layout. A new row view gets initItemView, bindHeader and bindExtra once;
 * every row then gets bindItem, or bindEmpty when its item is null.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int itemLayout;
    private final List<T> items = new ArrayList<>();
    private OnLongClickListener longClickListener;
    protected ItemInterceptor interceptor;
    protected HeaderBinder extraBinder;

    public ItemAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public abstract void bindItem(int position, View convertView, ViewGroup parent, ViewHolder holder);

    public void initItemView(View convertView, ViewGroup parent, ViewHolder holder) {
    }

    public void bindHeader(View convertView, ViewGroup parent, ViewHolder holder) {
    }

    public void bindExtra(View convertView, ViewGroup parent, ViewHolder holder) {
    }

    public void bindEmpty(View convertView, ViewGroup parent, ViewHolder holder) {
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            holder = new ViewHolder(convertView);
            // The tag is the only link from a reused view back to its holder; the else branch
            // below reads it.
            convertView.setTag(holder);
            initItemView(convertView, parent, holder);
            bindHeader(convertView, parent, holder);
            bindExtra(convertView, parent, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (longClickListener != null) {
            // Set on every call, reused rows included, so the listener captures the holder and
            // parent of this call rather than those of an earlier item.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return longClickListener.onLongClick(v, parent, holder);
                }
            });
        }
        // A null entry counts as a row like any other item but is drawn by bindEmpty, so
        // placeholders can sit in the list.
        if (items.get(position) == null)
            bindEmpty(convertView, parent, holder);
        else
            bindItem(position, convertView, parent, holder);
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> list) {
        // Clears and refills the same list object, so a list taken earlier from getItems shows the
        // new contents.
        items.clear();
        items.addAll(list);
    }

    public void add(T item) {
        items.add(item);
    }

    public void addAll(Collection<? extends T> list) {
        items.addAll(list);
    }

    public void setHeaderBinder(HeaderBinder binder) {
        extraBinder = binder;
    }

    public void setOnItemLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** Called before a row's default binding; true means it bound the row itself. */
    public interface ItemInterceptor {
        boolean intercept(int position, View convertView, ViewGroup parent, ViewHolder holder);
    }

    /** Sets up a new row view. */
    public interface HeaderBinder {
        boolean bind(View convertView, ViewGroup parent, ViewHolder holder);
    }

    public interface OnLongClickListener {
        boolean onLongClick(View v, ViewGroup parent, ViewHolder holder);
    }
}
