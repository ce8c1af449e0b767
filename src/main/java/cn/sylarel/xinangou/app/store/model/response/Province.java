package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

/**
 * An area by its code and name, with the areas under it: a province holds cities, a city
 * districts.
 */
public class Province {
    private String code;
    private String name;
    private List<Province> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<Province> getChildren() {
        return children;
    }
}
