/*
 * Holds one row of a type's product list. Every field is read-only except the selection tick. The
 * price stays text. The state is given twice: status as the code and statusName as its label. Code
 * that tests a state should compare status.
 */
package cn.sylarel.xinangou.app.store.model.response;

import cn.sylarel.xinangou.lib.base.model.Picture;

/**
 * A product of one product type. status 0 is off shelf; selected is only the local tick of the
 * batch management list.
 */
public class TypeProduct {

    private String id;
    private String name;
    private Picture pic;
    private boolean isMain;
    private String statusName;
    private String sourceType;
    private String price;
    private int status;
    private String link;
    /**
     * Transient, so Java serialization skips it. It is the only field with a setter, and so the
     * only state of a row that the list can change.
     */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Picture getPic() {
        return pic;
    }

    public boolean isMain() {
        return isMain;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
