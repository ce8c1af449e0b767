package cn.sylarel.xinangou.lib.base.http;

/**
 * What an uploaded file is for; the server keeps each kind apart.
 */
public enum UploadFileType {
    AVATAR, BILLS, FACTORY, PRODUCT, PRODUCT_IMAGE, PRODUCT_VIDEO, SHOP_IMAGE
}
