package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of text values, chosen by index (0 to getMaxValue()). Setting new displayed values
 * resizes the range to them first, so lists of any length can replace each other.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDisplayedValues(String[] displayedValues) {
        super.setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, displayedValues.length - 1));
        super.setDisplayedValues(displayedValues.length == 0 ? new String[] {""} : displayedValues);
    }

    public void refreshByNewDisplayedValues(String[] displayedValues) {
        setDisplayedValues(displayedValues);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
