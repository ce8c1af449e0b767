package cn.sylarel.xinangou.app.store.model.response;

/**
 * The address of the page where products are uploaded from a computer.
 */
public class UploadProductUrl {

    private String url;

    public String getUrl() {
        return url;
    }
}
