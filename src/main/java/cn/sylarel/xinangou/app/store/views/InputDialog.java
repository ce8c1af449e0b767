/*
 * Dialog with a title, one text field and two buttons; its views exist only after onCreate runs. A
 * title or hint set earlier is stored in fields and applied in onCreate. The button setters and
 * setOnConfirmListener use the views directly, so they need the dialog created first, for example
 * after show(). The confirm button acts only when the trimmed text is non-empty. Whichever of
 * setPositiveButton or setOnConfirmListener is called last decides what that button does.
 */
package cn.sylarel.xinangou.app.store.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.xinangou.app.store.R;

public class InputDialog extends Dialog {

    /**
     * Default limit of 10 characters. The count constructor replaces it before onCreate applies it
     * as a length filter.
     */
    private int MAX_COUNT = 10;

    private TextView mTitleView;
    private EditText mEditText;
    private Button mBtnSure;
    private Button mBtnCancel;

    private CharSequence mTitle;
    private CharSequence mHintText;
    private OnConfirmListener mOnConfirmListener;

    public InputDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public InputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * count becomes the text field's length limit.
     */
    public InputDialog(Context context ,int count,String msg){
        super(context, R.style.DialogTheme);
        this.MAX_COUNT = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input, null);
        // The layout uses the platform ids title, edit, button1 and button2. button2 is the
        // confirm button and button1 is the cancel button.
        mTitleView = view.findViewById(android.R.id.title);
        mEditText = view.findViewById(android.R.id.edit);
        mBtnSure = view.findViewById(android.R.id.button2);
        mBtnCancel = view.findViewById(android.R.id.button1);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        // Back presses and outside touches do not close the dialog; only the buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Default cancel action, which setNegativeButton replaces.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        // Applies a title and hint stored before the views existed. setTitle now finds mTitleView
        // and sets it directly.
        if (mTitle != null) {
            setTitle(mTitle);
        }
        if (mHintText != null) {
            mEditText.setHint(mHintText);
        }
    }

    /**
     * Before onCreate the title is only stored. After onCreate the text is set and the title view
     * is made visible.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mTitle = title;
        }
    }

    public void setHintText(CharSequence hint) {
        if (mEditText != null) {
            mEditText.setHint(hint);
        } else {
            mHintText = hint;
        }
    }

    /**
     * Replaces any click handler set by setOnConfirmListener. If the trimmed text is empty the
     * click does nothing and the dialog stays open. Otherwise the dialog is dismissed first and
     * then the listener is called with which = 0; the text itself is not passed.
     */
    public void setPositiveButton(String text, final DialogInterface.OnClickListener confirmListener) {
        mBtnSure.setText(text);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = StringUtils.trimString(mEditText.getText());
                if (!TextUtils.isEmpty(text)) {
                    if (confirmListener != null) {
                        dismiss();
                        confirmListener.onClick(InputDialog.this, 0);
                    } else {
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * The cancel button checks nothing in the text. It always dismisses, then notifies the
     * listener if there is one.
     */
    public void setNegativeButton(String text, final DialogInterface.OnClickListener cancelListener) {
        mBtnCancel.setText(text);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    dismiss();
                    cancelListener.onClick(InputDialog.this, 0);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Replaces any handler set by setPositiveButton. The listener receives the trimmed text and
     * runs before dismiss, which is the reverse of the positive-button order.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = StringUtils.trimString(mEditText.getText());
                if (!TextUtils.isEmpty(text)) {
                    if (mOnConfirmListener != null) {
                        mOnConfirmListener.onConfirm(text);
                    }
                    dismiss();
                }
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm(String text);
    }
}
