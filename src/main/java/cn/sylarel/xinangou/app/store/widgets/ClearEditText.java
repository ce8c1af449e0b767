/*
 * Shows a clear icon in the right compound drawable slot depending on focus and text. An up-touch
 * over that icon clears the field. The text watcher and the focus callback both lead into
 * updateClearButton, so whether the icon is present is exactly what onTouchEvent tests.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.sylarel.xinangou.app.store.R;

/**
 * A text field with a clear button at its end, shown while it has focus and text. A tap on the
 * button empties the field and tells the OnClearTextListener.
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable mClearDrawable;
    private OnClearTextListener mOnClearTextListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle keeps the default text-field look when the view is
        // inflated from XML without a style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        // Bounds are set once here because setCompoundDrawables draws each drawable at its own
        // bounds rather than its intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-evaluates the icon, so it appears on the first typed character and
                // disappears when the text becomes empty.
                updateClearButton();
            }
        });
        updateClearButton();
    }

    public void setOnClearTextListener(OnClearTextListener listener) {
        mOnClearTextListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon's width measured in from the right padding edge, checked only
        // on ACTION_UP and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()) {
            // Clearing fires the text watcher, which hides the icon again.
            setText("");
            if (mOnClearTextListener != null) {
                mOnClearTextListener.onClearEvent();
            }
            // Returning true skips the normal text-field touch handling for this event.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // The other three compound drawables are carried over so only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    public interface OnClearTextListener {
        void onClearEvent();
    }
}
