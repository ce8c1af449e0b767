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
 * Tags from an adapter laid out in rows that wrap. In mode 0 a tap only reports the position; in
 * mode 1 one tag, in mode 2 several (up to the maximum) can be checked, shown as selected.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private ListAdapter mAdapter;
    private int mMode = FLOW_TAG_CHECKED_NONE;
    private int mMaxSelected = Integer.MAX_VALUE;
    private SparseBooleanArray mChecked = new SparseBooleanArray();
    private OnItemClickListener mListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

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

    public void setMaxSelected(int max) {
        mMaxSelected = max;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public int getSelectedCount() {
        return getSelected().size();
    }

    /** The checked positions in ascending order. */
    public List<Integer> getSelected() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (mChecked.get(i)) {
                selected.add(i);
            }
        }
        return selected;
    }

    public void setSelected(SparseBooleanArray selected) {
        mChecked = selected.clone();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mChecked.get(i));
        }
    }

    private void reload() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View tag = mAdapter.getView(i, null, this);
            tag.setSelected(mChecked.get(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                    toggle(position, v);
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position, View tag) {
        if (mMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        boolean check = !mChecked.get(position);
        if (check && mMode == FLOW_TAG_CHECKED_SINGLE) {
            mChecked.clear();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        } else if (check && getSelectedCount() >= mMaxSelected) {
            return;
        }
        mChecked.put(position, check);
        tag.setSelected(check);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
