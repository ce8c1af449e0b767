/*
 * Carries seven contact fields. Each is a plain String with its own getter and setter. Because the
 * same object implements IRequest, it can be edited field by field and then handed on whole. A
 * field the caller leaves alone keeps the value it was read with. A field that was never filled
 * stays null. Mobile, phone and fax are separate fields, so changing one never touches the others.
 */
package cn.sylarel.xinangou.app.store.model.response;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * The shop's contact information, read and sent back whole.
 */
public class ShopContact implements IRequest {
    private String name;
    private String mobile;
    private String phone;
    private String fax;
    private String email;
    private String qq;
    private String wechat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
