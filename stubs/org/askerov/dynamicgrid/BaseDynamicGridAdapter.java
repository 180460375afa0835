// Stand-in for org.askerov.dynamicgrid.BaseDynamicGridAdapter (DynamicGrid library): a grid adapter whose items DynamicGridView reorders.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Object> items;

    /** The column count is set on the grid itself, so it is not kept here. */
    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.items = new ArrayList<Object>(items);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Moves one item from one position to another; DynamicGridView calls it while an item is dragged. */
    void reorderItems(int originalPosition, int newPosition) {
        if (originalPosition < items.size() && newPosition < items.size()) {
            items.add(newPosition, items.remove(originalPosition));
            notifyDataSetChanged();
        }
    }
}
