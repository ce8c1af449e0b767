package cn.sylarel.xinangou.lib.takephoto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to take a photo or pick one from the gallery; the answer comes back to the
 * activity's onActivityResult, for EasyImage.handleActivityResult, with this dialog's type.
 */
public class PickPhotoFragment extends DialogFragment {

    private static final String KEY_TYPE = "type";

    public static PickPhotoFragment newInstance() {
        return newInstance(0);
    }

    public static PickPhotoFragment newInstance(int type) {
        PickPhotoFragment fragment = new PickPhotoFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int type = getArguments().getInt(KEY_TYPE);
        return new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            EasyImage.openCamera(getActivity(), type);
                        } else {
                            EasyImage.openGallery(getActivity(), type);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
