package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's views out in rows that wrap, and keeps which tags are checked: mode 0 checks
 * none, 1 one at a time, 2 several (up to the maximum).
 */
public class FlowTagLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };
    private OnItemClickListener mListener;
    private SparseBooleanArray mChecked = new SparseBooleanArray();
    private int mMode;
    private int mMaxSelected = Integer.MAX_VALUE;

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        reload();
    }

    public void setTagCheckedMode(int mode) {
        mMode = mode;
    }

    public void setMaxSelected(int maxSelected) {
        mMaxSelected = maxSelected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public List<Integer> getSelected() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (mChecked.get(i)) {
                selected.add(i);
            }
        }
        return selected;
    }

    public int getSelectedCount() {
        return getSelected().size();
    }

    public void setSelected(SparseBooleanArray checked) {
        mChecked = checked.clone();
        reload();
    }

    private void reload() {
        removeAllViews();
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            child.setSelected(mChecked.get(i));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, child);
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            addView(child);
        }
    }

    private void toggle(int position, View child) {
        boolean check = !mChecked.get(position);
        if (mMode == 1 && check) {
            mChecked.clear();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        } else if (mMode != 2 || check && getSelectedCount() >= mMaxSelected) {
            return;
        }
        if (mMode != 0) {
            mChecked.put(position, check);
            child.setSelected(check);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth - getPaddingLeft() - getPaddingRight()) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > r - l - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
