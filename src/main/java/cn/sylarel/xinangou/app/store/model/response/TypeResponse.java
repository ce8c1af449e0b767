/*
 * Wraps the shop's product types as one list of ProductType entries.
 */
package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

public class TypeResponse {

    private List<ProductType> productTypeList;

    public List<ProductType> getProductTypeList() {
        return productTypeList;
    }
}
