package obj;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/** A row of a list or grid: its root view and cached lookups of its child views. */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The first lookup of an id goes through findViewById and is cached; an id not found caches
     * null and is looked up again next time.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /** The row's root view, which an entity's view mapping fills. */
    public View getEntity(Class<?> entityClass) {
        return itemView;
    }
}
