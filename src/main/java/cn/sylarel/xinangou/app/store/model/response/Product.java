package cn.sylarel.xinangou.app.store.model.response;

import cn.sylarel.xinangou.lib.base.model.Picture;

/**
 * One of the seller's own products as the product list shows it. The price is text: -1 or below
 * stands for a price on request; the link is a MessageFormat template of id, token and TTID.
 */
public class Product {

    private String id;
    private String title;
    private String type;
    private String price;
    private boolean isMain;
    private Picture pic;
    private String link;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public boolean isMain() {
        return isMain;
    }

    public Picture getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }
}
