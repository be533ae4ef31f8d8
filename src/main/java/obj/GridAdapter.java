/*
 * Backs a RecyclerView with a list of items, inflating one cell layout per view holder and passing
 * each bind to the subclass's bindItem. add and clear change only the list; refresh then tells the
 * view to redraw all cells.
 */
package obj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Grid (RecyclerView) adapter over one item layout; bindItem fills each cell. */
public abstract class GridAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private final int itemLayout;
    private final List<T> items = new ArrayList<>();

    public GridAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public abstract void bindItem(int position, ViewHolder holder);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(position, holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the adapter's own list, so edits made through it also need refresh before they show.
     */
    public List<T> getItems() {
        return items;
    }

    public void add(T item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
