/*
 * Holds one letter group of the customer book and its entries. Only the nested CustomerBean is
 * Serializable, not the group itself, so a single customer can be passed on but a whole group
 * cannot.
 */
package cn.sylarel.xinangou.app.store.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The customers of the customer book whose names start with one letter.
 */
public class CustomerGroup {
    private String group;
    private List<CustomerBean> list = new ArrayList<>();

    public String getGroup() {
        return group;
    }

    public List<CustomerBean> getList() {
        // If list is ever null, a new empty list is returned instead of null. Changes made to that
        // list are not kept in the group.
        return list == null ? new ArrayList<CustomerBean>() : list;
    }

    public static class CustomerBean implements Serializable {
        private String id;
        private String companyName;
        private String contact;
        private String mobile;

        public String getId() {
            return id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getContact() {
            return contact;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
