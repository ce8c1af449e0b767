/*
 * Carries the shop's picture set in one write-only request. id and shopId identify the record and
 * the shop; center, left and right hold one picture each. others packs the remaining pictures into
 * one comma-joined string, so two more go as "p4,p5".
 */
package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * The shop's five pictures: center, left, right and the others joined by commas.
 */
public class StorePicturesRequest implements IRequest {
    private String id;
    private String shopId;
    private String center;
    private String left;
    private String right;
    private String others;

    public void setId(String id) {
        this.id = id;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
