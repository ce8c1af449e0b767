package cn.sylarel.xinangou.app.store.model.response;

/**
 * A market a shop can be in.
 */
public class ShopMarket {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
