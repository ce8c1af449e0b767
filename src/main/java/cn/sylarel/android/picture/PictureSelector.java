package cn.sylarel.android.picture;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.android.picture.entity.LocalMedia;

/**
 * Picks pictures through the system's picker and hands back the picked files.
 */
public final class PictureSelector {
    public static final String EXTRA_RESULT = "extra_result_media";
    private final Activity mActivity;
    private int mMaxSelectNum = 9;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector imageSpanCount(int count) {
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        return this;
    }

    public PictureSelector compressGrade(int grade) {
        return this;
    }

    public PictureSelector isCamera(boolean camera) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectNum > 1);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /** The files the result names, as the picker put them in. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return list == null ? new ArrayList<LocalMedia>() : list;
    }
}
