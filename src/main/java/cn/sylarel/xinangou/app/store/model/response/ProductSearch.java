package cn.sylarel.xinangou.app.store.model.response;

/**
 * A product found by the seller's search. type is the status (0 off shelf, 1 public, 2 private)
 * and typeName its label; isMain is 1 for a main product; the link holds {productId}, {token} and
 * {ttid} placeholders.
 */
public class ProductSearch {

    private String id;
    private String name;
    private String sourceType;
    private String typeName;
    private String price;
    private int isMain;
    private String pic;
    private int type;
    private String link;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPrice() {
        return price;
    }

    public int getIsMain() {
        return isMain;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
