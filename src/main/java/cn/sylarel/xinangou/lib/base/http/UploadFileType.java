package cn.sylarel.xinangou.lib.base.http;

/**
 * Kinds of uploaded file; each kind is stored under its own folder.
 */
public enum UploadFileType {
    AVATAR(3, "avatar"),
    PRODUCT(2, "product"),
    SHOP_IMAGE(4, "shop"),
    PRODUCT_VIDEO(5, "video"),
    PRODUCT_IMAGE(6, "product_desc"),
    FACTORY(7, "factory"),
    BILLS(8, "bills");

    private final int mType;
    private final String mFolder;

    UploadFileType(int type, String folder) {
        mType = type;
        mFolder = folder;
    }

    public int getType() {
        return mType;
    }

    public String getFolder() {
        return mFolder;
    }
}
