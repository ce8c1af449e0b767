package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

/**
 * Names of the goods used on earlier bills, offered as suggestions.
 */
public class BillGoodsName {
    private List<String> goodsNameList;

    public List<String> getGoodsNameList() {
        return goodsNameList;
    }
}
