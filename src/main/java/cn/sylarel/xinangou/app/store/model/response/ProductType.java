package cn.sylarel.xinangou.app.store.model.response;

import java.io.Serializable;

/**
 * A product type (group) of the shop, with its product count; type 0 is the "no type" row.
 */
public class ProductType implements Serializable {

    private String id;
    private String name;
    private String prods;
    private int type = 1;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProds() {
        return prods;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
