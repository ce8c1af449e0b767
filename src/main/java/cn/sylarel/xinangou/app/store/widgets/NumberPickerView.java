package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of texts; its value is the index of the text in the middle.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these texts, values 0 to length - 1, starting at the first. */
    public void refreshByNewDisplayedValues(String[] values) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        setDisplayedValues(values.length == 0 ? null : values);
        setValue(0);
        setWrapSelectorWheel(false);
    }
}
