/*
 * Holds the list of ad entries read from a server answer, each with an id, picture, link and
 * description; all are read-only through getters, and getItems returns null when no list was set.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import java.util.List;

/**
 * The ads of one area of a screen.
 */
public class AdvResponse {

    private List<AdvItemEntity> items;

    public List<AdvItemEntity> getItems() {
        return items;
    }

    public static class AdvItemEntity {

        private String id;
        private String pic;
        private String url;
        private String desc;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
