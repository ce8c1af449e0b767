package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A picker over a list of displayed values: it shows the chosen one; a tap on its upper half
 * picks the previous value, on its lower half the next.
 */
public class NumberPickerView extends TextView {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] mValues = new String[0];
    private int mMin;
    private int mMax;
    private int mValue;
    private OnValueChangeListener mListener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public void setDisplayedValues(String[] values) {
        mValues = values;
        show();
    }

    public void refreshByNewDisplayedValues(String[] values) {
        setDisplayedValues(values);
    }

    public void setMinValue(int min) {
        mMin = min;
    }

    public void setMaxValue(int max) {
        mMax = max;
    }

    public int getMaxValue() {
        return mMax;
    }

    public void setValue(int value) {
        mValue = Math.max(mMin, Math.min(mMax, value));
        show();
    }

    public int getValue() {
        return mValue;
    }

    private void show() {
        setText(mValue >= 0 && mValue < mValues.length ? mValues[mValue] : "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int old = mValue;
            setValue(event.getY() < getHeight() / 2f ? mValue - 1 : mValue + 1);
            if (old != mValue && mListener != null) {
                mListener.onValueChange(this, old, mValue);
            }
        }
        return true;
    }
}
