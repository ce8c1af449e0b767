/*
 * Carries one customer-book entry to the server. Gson writes each field under its SerializedName
 * key, which here matches the field name, so renaming a field leaves the wire key unchanged. Only
 * companyName and email have getters; every other field can only be set.
 */
package cn.sylarel.xinangou.app.store.model.request;

import com.google.gson.annotations.SerializedName;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * A customer to add to the customer book, or to change when it carries an id.
 */
public class AddCustomerRequest implements IRequest {
    @SerializedName("id")
    private String id;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("contact")
    private String contact;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    @SerializedName("wechat")
    private String wechat;
    @SerializedName("fax")
    private String fax;
    /**
     * Sent under the key addr, while CustomerDetail reads the same data back as address, so
     * copying a card into this request needs setAddr(getAddress()).
     */
    @SerializedName("addr")
    private String addr;
    @SerializedName("remark")
    private String remark;

    /**
     * Leave this unset for a new customer; once an id is present, the same request changes that
     * customer instead.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
