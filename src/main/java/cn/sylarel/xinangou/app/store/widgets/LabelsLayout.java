package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * The labels the user set, laid out in wrapping rows from the adapter's views (each view handles
 * its own taps); the listener hears each change of the labels.
 */
public class LabelsLayout extends FlowTagLayout {

    public interface OnLabelChangedListener {
        void onLabelChanged();
    }

    private OnLabelChangedListener mListener;

    public LabelsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (mListener != null) {
                    mListener.onLabelChanged();
                }
            }
        });
    }

    public void setOnLabelChangedListener(OnLabelChangedListener listener) {
        mListener = listener;
    }
}
