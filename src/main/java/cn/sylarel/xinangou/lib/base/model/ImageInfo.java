package cn.sylarel.xinangou.lib.base.model;

/**
 * An uploaded image: the address the server serves it at and its size in pixels.
 */
public class ImageInfo {

    private String url;
    private int width;
    private int height;

    public ImageInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
