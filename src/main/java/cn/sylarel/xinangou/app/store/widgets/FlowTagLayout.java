/*
 * Adds tap handling and check state on top of the wrapping layout. Each label gets a click
 * listener when LabelsLayout adds it, and mChecked maps positions to checked flags. The flags are
 * kept by position, so they survive the adapter rebuilding its views and are reapplied in
 * onLabelAdded.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags from an adapter laid out in rows that wrap. In mode 0 a tap only reports the position; in
 * mode 1 one tag, in mode 2 several (up to the maximum) can be checked, shown as selected.
 */
public class FlowTagLayout extends LabelsLayout {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private int mMode = FLOW_TAG_CHECKED_NONE;
    private int mMaxSelected = Integer.MAX_VALUE;
    private SparseBooleanArray mChecked = new SparseBooleanArray();
    private OnItemClickListener mListener;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // Positions at or beyond the current child count are ignored even if still flagged.
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (mChecked.get(i)) {
                selected.add(i);
            }
        }
        return selected;
    }

    public void setSelected(SparseBooleanArray selected) {
        // A copy is kept so later toggles do not change the caller's array.
        mChecked = selected.clone();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mChecked.get(i));
        }
    }

    @Override
    protected void onLabelAdded(View tag, final int position) {
        tag.setSelected(mChecked.get(position));
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener runs before the toggle, so it still sees the old check state.
                    mListener.onItemClick(position);
                }
                toggle(position, v);
            }
        });
    }

    private void toggle(int position, View tag) {
        if (mMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        boolean check = !mChecked.get(position);
        // Single mode clears every other check before setting this one, and the maximum does not
        // apply there.
        if (check && mMode == FLOW_TAG_CHECKED_SINGLE) {
            mChecked.clear();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        } else if (check && getSelectedCount() >= mMaxSelected) {
            // In multi mode a new check is refused once mMaxSelected tags are checked; unchecking
            // is always allowed.
            return;
        }
        // Unchecking stores false rather than removing the key, which getSelected treats the same
        // as absent.
        mChecked.put(position, check);
        tag.setSelected(check);
    }
}
