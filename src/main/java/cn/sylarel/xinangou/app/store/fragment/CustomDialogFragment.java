/*
 * Builds an AlertDialog around a custom title-and-message view, reading both strings from the
 * fragment arguments set in getInstance, so they survive the fragment being recreated. The
 * listener is set through a chainable setter and is not kept in the arguments. After the system
 * recreates the fragment it is null, and 确定 then only closes the dialog.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;

/**
 * Asks to confirm an action: a title, a message, "取消" and "确定". Only 确定 tells the listener.
 */
public class CustomDialogFragment extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";

    private OnConfirmClickListener mOnConfirmClickListener;

    public static CustomDialogFragment getInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this, so getInstance(...).setOnConfirmClickListener(...).show(fm) can be written in
     * one chain.
     */
    public CustomDialogFragment setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
        return this;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, because the AlertDialog hosts the view through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_title_message, null);
        ((TextView) view.findViewById(R.id.tv_custom_title)).setText(getArguments().getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.tv_custom_message)).setText(getArguments().getString(KEY_MESSAGE));
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, 确定 just closes the dialog.
                        if (mOnConfirmClickListener != null) {
                            mOnConfirmClickListener.onConfirm();
                        }
                    }
                })
                .create();
    }

    public void show(FragmentManager fragmentManager) {
        // Uses the fixed tag "CustomDialog" for the fragment transaction.
        show(fragmentManager, "CustomDialog");
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }
}
