/*
 * Adapts an in-memory list to ListView or GridView: getView passes the recycled view, layout and
 * position to BaseAdapterHelper, then subclasses fill the row in convert. add, remove and
 * replaceAll change data and then call notifyDataSetChanged so the list redraws.
 */
package cn.sylarel.xinangou.lib.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView and GridView adapter over a list of items, each row inflated from one layout and bound
 * in convert. The list changers refresh the view themselves.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> data = new ArrayList<>();
    private final int layoutResId;

    public QuickAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable: after a remove, every later item's id drops
        // by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null when the list has no row to recycle; it is handed on as received.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * index must lie within 0..size-1, or List.remove throws IndexOutOfBoundsException before any
     * notification.
     */
    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        // Matches by equals, so the result depends on T's equals.
        return data.contains(item);
    }

    /** Replaces every item; null leaves the list empty. */
    public void replaceAll(Collection<? extends T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }
}
