package cn.sylarel.android.picture.entity;

import java.io.Serializable;

/**
 * A picked file on the device.
 */
public class LocalMedia implements Serializable {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
