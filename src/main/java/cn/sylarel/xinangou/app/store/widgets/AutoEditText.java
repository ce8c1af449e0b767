package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A text field that wraps long text onto more lines and grows with it, for addresses.
 */
public class AutoEditText extends AppCompatEditText {

    public AutoEditText(Context context) {
        this(context, null);
    }

    public AutoEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setHorizontallyScrolling(false);
        setMaxLines(Integer.MAX_VALUE);
    }
}
