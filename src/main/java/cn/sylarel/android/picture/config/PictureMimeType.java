package cn.sylarel.android.picture.config;

/**
 * The kinds of media the picker offers, and the test for a picked item's type.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /** True for a video MIME type such as "video/mp4". */
    public static boolean isVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video");
    }
}
