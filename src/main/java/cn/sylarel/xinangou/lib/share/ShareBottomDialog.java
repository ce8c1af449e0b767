package cn.sylarel.xinangou.lib.share;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * The share sheet: shows what is shared (title, hint, link) for the user to send on.
 */
public class ShareBottomDialog extends DialogFragment {

    public static ShareBottomDialog newInstance(ShareInfo info, boolean showLink) {
        return newInstance(info, showLink, null);
    }

    public static ShareBottomDialog newInstance(ShareInfo info, boolean showLink, String hint) {
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        args.putBoolean("showLink", showLink);
        args.putString("hint", hint);
        ShareBottomDialog dialog = new ShareBottomDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ShareInfo info = (ShareInfo) getArguments().getSerializable("info");
        String hint = getArguments().getString("hint");
        StringBuilder message = new StringBuilder();
        if (hint != null) {
            message.append(hint).append('\n');
        }
        message.append(info.getText());
        if (getArguments().getBoolean("showLink")) {
            message.append('\n').append(info.getTitleUrl());
        }
        return new AlertDialog.Builder(getActivity()).setTitle(info.getTitle()).setMessage(message).create();
    }

    public void show(FragmentManager manager) {
        show(manager, "share");
    }
}
