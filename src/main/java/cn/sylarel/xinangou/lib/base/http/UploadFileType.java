package cn.sylarel.xinangou.lib.base.http;

/**
 * What an uploaded file is for; the folder it is kept in.
 */
public enum UploadFileType {
    AVATAR(3), PRODUCT(2), SHOP_IMAGE(4), PRODUCT_VIDEO(5), PRODUCT_IMAGE(6), FACTORY(7), BILLS(8);

    private final int type;

    UploadFileType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
