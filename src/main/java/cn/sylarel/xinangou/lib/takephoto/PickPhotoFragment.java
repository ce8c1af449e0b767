package cn.sylarel.xinangou.lib.takephoto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to take a photo or pick one from the gallery and opens that app for the activity,
 * whose onActivityResult hands the answer to EasyImage. The type comes back with the photo.
 */
public class PickPhotoFragment extends DialogFragment {

    private static final String KEY_TYPE = "type";

    public static PickPhotoFragment newInstance() {
        return newInstance(0);
    }

    public static PickPhotoFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        PickPhotoFragment fragment = new PickPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int type = getArguments() == null ? 0 : getArguments().getInt(KEY_TYPE);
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
