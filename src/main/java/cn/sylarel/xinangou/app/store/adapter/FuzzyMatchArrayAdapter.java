/*
 * Filters an ArrayAdapter's items by a case-insensitive substring match on their String.valueOf
 * text. Each search scans the full list kept in mAll, not the narrowed one on screen, so deleting
 * typed characters widens the results again. For example, "an" matches both "Banana" and "Andy".
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Suggestions that match the typed text anywhere in them, not only at the start.
 */
public class FuzzyMatchArrayAdapter<T> extends ArrayAdapter<T> {
    /**
     * A separate copy of all items, because publishResults clears and refills the adapter's own
     * list.
     */
    private final List<T> mAll;

    public FuzzyMatchArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, new ArrayList<>(Arrays.asList(objects)));
        mAll = new ArrayList<>(Arrays.asList(objects));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> matches = new ArrayList<>();
                // A null constraint becomes "", which every string contains, so all items are
                // shown.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase();
                for (T item : mAll) {
                    if (String.valueOf(item).toLowerCase().contains(typed)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Turns off automatic notifying so clear and addAll do not each redraw the list;
                // one notifyDataSetChanged follows.
                setNotifyOnChange(false);
                clear();
                addAll((List<T>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
