package cn.sylarel.xinangou.lib.share;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.xinangou.appstub.BaseBottomDialog;

/**
 * Share sheet of the ShareInfo in the arguments ("SHARE_INFO"): shows its title and link.
 * Minimal version for the product screens; issue 5 writes the full sheet with its platforms.
 */
public class ShareBottomDialog extends BaseBottomDialog {

    private static final String KEY_SHARE_INFO = "SHARE_INFO";

    public static ShareBottomDialog newInstance(ShareInfo shareInfo) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SHARE_INFO, shareInfo);
        ShareBottomDialog fragment = new ShareBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public void bindView(View v) {
        ShareInfo info = (ShareInfo) getArguments().getSerializable(KEY_SHARE_INFO);
        ((TextView) v.findViewById(android.R.id.text1)).setText(info.getTitle());
        ((TextView) v.findViewById(android.R.id.text2)).setText(info.getTitleUrl());
    }
}
