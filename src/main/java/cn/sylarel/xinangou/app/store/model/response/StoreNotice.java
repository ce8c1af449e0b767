/*
 * Wraps a single content string. When it is never filled, the content reads as null.
 */
package cn.sylarel.xinangou.app.store.model.response;

/**
 * The shop's notice (mtop.shop.store.quryShopAnnouncement).
 */
public class StoreNotice {

    private String content;

    public String getContent() {
        return content;
    }
}
