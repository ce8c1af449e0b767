package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import cn.sylarel.android.utils.ScreenUtils;

/**
 * Lays out the views of its adapter as labels that wrap onto the next line when a line is full,
 * and rebuilds them when the adapter's data changes.
 */
public class LabelsLayout extends ViewGroup {

    private final int mSpace = (int) ScreenUtils.dpToPx(8);
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public LabelsLayout(Context context) {
        this(context, null);
    }

    public LabelsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpace;
            usedWidth = Math.max(usedWidth, x - mSpace + getPaddingRight());
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() + getPaddingRight() > r - l) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
