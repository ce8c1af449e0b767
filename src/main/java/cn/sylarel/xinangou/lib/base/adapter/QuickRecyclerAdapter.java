package cn.sylarel.xinangou.lib.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Rows are inflated from the given layouts: the view
 * type (0 unless getItemViewType is overridden) is the index of the layout in the array. Subclasses
 * bind a row in convert. The list changers notify the RecyclerView themselves.
 */
public abstract class QuickRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    private final int[] mLayoutResIds;

    public QuickRecyclerAdapter(Context context, int layoutResId) {
        this(context, new int[]{layoutResId}, null);
    }

    public QuickRecyclerAdapter(Context context, int[] layoutResIds) {
        this(context, layoutResIds, null);
    }

    public QuickRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        this(context, new int[]{layoutResId}, data);
    }

    private QuickRecyclerAdapter(Context context, int[] layoutResIds, List<T> data) {
        mContext = context;
        mLayoutResIds = layoutResIds;
        mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    /** Replaces every item; null leaves the list empty. */
    public void replaceAll(Collection<? extends T> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null && !items.isEmpty()) {
            int start = mData.size();
            mData.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void add(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void set(int position, T item) {
        mData.set(position, item);
        notifyItemChanged(position);
    }

    /** Rebinds every row, as the rows after the removed one move up and convert keeps positions. */
    public void remove(T item) {
        if (mData.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
