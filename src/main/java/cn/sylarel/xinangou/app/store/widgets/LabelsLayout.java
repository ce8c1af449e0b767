/*
 * A ViewGroup that rebuilds its children from a ListAdapter on every data change. It flows them
 * left to right, wrapping to a new row when the next child would pass the right padding edge.
 * onMeasure and onLayout run the same wrap rule so placements match the measured size. The
 * layout-params overrides guarantee every child carries MarginLayoutParams for the casts both
 * methods make.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * The views of an adapter laid out in rows that wrap, made again whenever the adapter's data
 * changes; the listener hears of each change.
 */
public class LabelsLayout extends ViewGroup {

    public interface OnLabelChangedListener {
        void onLabelChanged();
    }

    private ListAdapter mAdapter;
    private OnLabelChangedListener mLabelChangedListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilding before notifying means the listener already sees the new children.
            reload();
            if (mLabelChangedListener != null) {
                mLabelChangedListener.onLabelChanged();
            }
        }
    };

    public LabelsLayout(Context context) {
        this(context, null);
    }

    public LabelsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its changes no longer rebuild this layout; the new
        // one must not be null because it is registered at once.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        reload();
    }

    public void setOnLabelChangedListener(OnLabelChangedListener listener) {
        mLabelChangedListener = listener;
    }

    private void reload() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter create a fresh view each time,
            // since all old views were just removed.
            View label = mAdapter.getView(i, null, this);
            // The hook runs before addView so subclasses can set state and listeners on the view
            // first.
            onLabelAdded(label, i);
            addView(label);
        }
    }

    /** Lets a subclass prepare each label view as it is added. */
    protected void onLabelAdded(View label, int position) {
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
            // A row wraps only when it already holds something: with a row width of 100 and
            // children 40, 50 and 30 wide, the third starts a second row, while a single child
            // wider than 100 still gets a row of its own.
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            // Each row is as tall as its tallest child including margins.
            rowHeight = Math.max(rowHeight, h);
        }
        // Width always takes the spec size; height is the rows' total plus padding, limited by
        // resolveSize.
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
            // This must match onMeasure's wrap rule, or children would land on rows other than the
            // ones measured.
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            // Margins offset the child within its slot but are not part of the child's own bounds.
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
