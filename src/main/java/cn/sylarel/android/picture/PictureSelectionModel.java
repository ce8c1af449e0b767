package cn.sylarel.android.picture;

/**
 * The picker's settings for one pick. Android's picker has no grid, camera button, zoom or
 * recording options, so those settings are taken and have no effect.
 */
public final class PictureSelectionModel {

    private final PictureSelector mSelector;
    private final int mMimeType;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = 2;
    private int mLimitSeconds;
    private String mLimitMessage;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        mSelector = selector;
        mMimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    /** 1 picks one item, 2 several. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    /** Videos longer than this many seconds are refused with the message. */
    public PictureSelectionModel limitDuration(int seconds, String message) {
        mLimitSeconds = seconds;
        mLimitMessage = message;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel compressGrade(int grade) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoom) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel videoQuality(int quality) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public void forResult(int requestCode) {
        mSelector.start(mMimeType, mMaxSelectNum, mSelectionMode == 2, mLimitSeconds, mLimitMessage, requestCode);
    }
}
