package cn.sylarel.xinangou.app.store.model.response;

/**
 * An online customer as the shop keeps them: the buyer's icon, nickname and company, and the
 * shop's own notes (remark name, mobile, address, describe).
 */
public class CustomerInfo {

    private String icon;
    private String nickName;
    private String companyName;
    private String remark;
    private String mobile;
    private String address;
    private String describe;

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
