/*
 * Shows a modal dialog for entering a category name, used both for creating a category and for
 * renaming one. Callers pass the id, current name and mode through show(fragmentManager, ...),
 * which stores them before showing. When the input passes validation, the text goes to the
 * registered OnConfirmClickListener. The positive button's click handler is replaced in onShow, so
 * a failed check keeps the dialog open instead of closing it.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;

public class TypeNameDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    /**
     * Fragment tag used by show() to detect an instance that is already added, so the dialog is
     * not shown twice.
     */
    private static final String TAG_NAME = "TypeNameDialog";
    private EditText mEtTypeName;

    private String mTypeId;
    private String mTypeName;

    /**
     * Chooses the dialog message in onCreateDialog and is passed back to the listener as isEdit;
     * dismiss() resets it to false.
     */
    private boolean mIsRename = false;
    private OnConfirmClickListener mOnConfirmClickListener;

    public static TypeNameDialogFragment newInstance() {
        TypeNameDialogFragment fragment = new TypeNameDialogFragment();
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mIsRename ? "编辑分类名称" : "新建分类");
        builder.setNegativeButton("取消", null);
        // The null listener here is replaced in onShow; with a plain listener AlertDialog would
        // close before the input could be validated.
        builder.setPositiveButton("确定", null);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_type_name, null);
        builder.setView(view);
        // Since the dialog cannot be cancelled, the key listener below is what lets the back key
        // close it, and it goes through the overridden dismiss() so the stored fields are cleared.
        setCancelable(false);
        mEtTypeName = view.findViewById(R.id.et_type_name);
        mEtTypeName.setHint("填写您想要的分类名称");
        if (!TextUtils.isEmpty(mTypeName)) {
            mEtTypeName.setText(mTypeName);
            mEtTypeName.setSelection(mTypeName.length());
        }
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Clears the id, name and rename flag so a later show starts from blank state unless setData
     * supplies new values.
     */
    @Override
    public void dismiss() {
        mTypeId = "";
        mTypeName = "";
        mIsRename = false;
        super.dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Button button = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = mEtTypeName.getText().toString();
                // A blank or whitespace-only name is rejected. The 20-character limit is checked
                // against the untrimmed text, and that same untrimmed text is what reaches the
                // listener.
                if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
                    ToastUtils.showShortToast(getActivity(), "请填写分类名称噢~");
                } else {
                    if (str.length() > 20) {
                        ToastUtils.showShortToast(getActivity(), "分类名称最多只能是20个字噢~");
                    } else {
                        if (mOnConfirmClickListener != null) {
                            mOnConfirmClickListener.onConfirm(mTypeId, mEtTypeName.getText().toString(), mIsRename);
                        }
                        // This closes the Dialog directly rather than calling the overridden
                        // dismiss(), so the field reset there does not run on the confirm path.
                        getDialog().dismiss();
                    }
                }
            }
        });
    }

    /**
     * setData runs before the tag check, so the stored values and any existing text field are
     * updated even when an instance is already added and super.show is skipped.
     */
    public void show(FragmentManager fragmentManager, String typeId, String typeName, boolean isRename) {
        setData(typeId, typeName, isRename);
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_NAME);
        if (fragment == null || !fragment.isAdded()) {
            super.show(fragmentManager, TAG_NAME);
        }
    }

    private void setData(String typeId, String typeName, boolean isRename) {
        this.mTypeId = typeId;
        this.mTypeName = typeName;
        this.mIsRename = isRename;
        // The text field exists only after onCreateDialog; before that, the name is kept in
        // mTypeName and applied when the dialog is built.
        if (mEtTypeName != null && !TextUtils.isEmpty(typeName)) {
            mEtTypeName.setText(typeName);
            mEtTypeName.setSelection(typeName.length());
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }


    public interface OnConfirmClickListener {
        void onConfirm(String typeId, String name, boolean isEdit);
    }
}
