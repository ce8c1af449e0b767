package cn.sylarel.android.picture.config;

/**
 * Kinds of media the picker offers.
 */
public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
