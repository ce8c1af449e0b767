/*
 * A read-only customer card with getters only. It implements Serializable so the whole card can be
 * passed on. Its address field matches what AddCustomerRequest sends as addr, so building an edit
 * request from a card needs setAddr(getAddress()).
 */
package cn.sylarel.xinangou.app.store.model.response;

import java.io.Serializable;

/**
 * A customer card of the customer book.
 */
public class CustomerDetail implements Serializable {
    private String id;
    private String companyName;
    private String contact;
    private String mobile;
    private String wechat;
    private String email;
    private String fax;
    private String address;
    private String remark;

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

    public String getWechat() {
        return wechat;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }
}
