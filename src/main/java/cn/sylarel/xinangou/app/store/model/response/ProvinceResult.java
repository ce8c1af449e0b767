package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

/**
 * The area data asset: every province with its cities and districts.
 */
public class ProvinceResult {
    private List<Province> province;

    public List<Province> getProvince() {
        return province;
    }
}
