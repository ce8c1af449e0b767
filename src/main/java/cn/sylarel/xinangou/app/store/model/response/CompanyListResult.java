package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

/**
 * The companies named on the shop-opening guide.
 */
public class CompanyListResult {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
