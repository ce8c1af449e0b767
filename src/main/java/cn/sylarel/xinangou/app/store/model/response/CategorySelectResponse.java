/*
 * A read-only list of the shop's categories, each an id and name pair. getCatgs returns null until
 * the list is filled.
 */
package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

/**
 * The shop's categories offered when picking products.
 */
public class CategorySelectResponse {
    private List<Cates> catgs;

    public List<Cates> getCatgs() {
        return catgs;
    }

    public static class Cates {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
