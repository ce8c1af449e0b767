package cn.sylarel.xinangou.lib.base.http;

/**
 * What an uploaded file is; the server keeps each kind in its own folder.
 */
public enum UploadFileType {
    AVATAR(3), PRODUCT(2), SHOP_IMAGE(4), PRODUCT_VIDEO(5), PRODUCT_IMAGE(6), FACTORY(7), BILLS(8);

    private final int mCode;

    UploadFileType(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
