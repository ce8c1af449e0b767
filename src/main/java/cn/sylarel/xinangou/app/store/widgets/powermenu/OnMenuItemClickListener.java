package cn.sylarel.xinangou.app.store.widgets.powermenu;

/**
 * Told which item of a PowerMenu was tapped, with its position.
 */
public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
