package cn.sylarel.xinangou.app.store.model;

import java.io.Serializable;

/**
 * A product type (group) the product is filed under, as the product carries it.
 */
public class ProdType implements Serializable {

    private String typeId;
    private String typeName;

    public ProdType() {
    }

    public ProdType(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
