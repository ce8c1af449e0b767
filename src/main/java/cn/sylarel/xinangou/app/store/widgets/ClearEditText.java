package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right while it holds text; tapping the icon empties it.
 */
public class ClearEditText extends EditText {

    public interface OnClearTextListener {
        void onClearEvent();
    }

    private final Drawable mClear;
    private OnClearTextListener mListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        mClear.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClear(s.length() > 0);
            }
        });
        showClear(false);
    }

    public void setOnClearTextListener(OnClearTextListener listener) {
        mListener = listener;
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? mClear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            setText("");
            if (mListener != null) {
                mListener.onClearEvent();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
