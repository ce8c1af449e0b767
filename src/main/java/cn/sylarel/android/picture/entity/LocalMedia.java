package cn.sylarel.android.picture.entity;

/**
 * One picked item: its local file path and MIME type.
 */
public class LocalMedia {

    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }
}
