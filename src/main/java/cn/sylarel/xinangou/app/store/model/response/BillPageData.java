/*
 * Generic over the row type, so the same wrapper can carry a page of any list. It has only
 * getters: the rows, their Page details and the Remark for the renewal banner.
 */
package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

import cn.sylarel.xinangou.lib.base.model.response.Page;

/**
 * A page of bills with the renewal banner text (remark).
 */
public class BillPageData<T> {
    /**
     * Has no default, so it stays null when no list was filled.
     */
    private List<T> list;
    private Page page;
    private Remark remark;

    public List<T> getList() {
        return list;
    }

    public Page getPage() {
        return page;
    }

    public Remark getRemark() {
        return remark;
    }

    public static class Remark {
        /**
         * A field left unset stays false, so the banner is hidden unless show is set.
         */
        private boolean show;
        private String contentLeft;
        private String contentRight;

        public boolean isShow() {
            return show;
        }

        public String getContentLeft() {
            return contentLeft;
        }

        public String getContentRight() {
            return contentRight;
        }
    }
}
