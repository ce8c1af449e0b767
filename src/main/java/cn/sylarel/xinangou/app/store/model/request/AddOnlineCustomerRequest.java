package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

/**
 * Adds a buyer as an online customer, or updates the shop's notes on one. Each field goes out
 * under its SerializedName key; source (where the buyer was added from) is sent only on add.
 */
public class AddOnlineCustomerRequest implements IRequest {

    @SerializedName("buyerBizId")
    private String buyerBizId;

    @SerializedName("remark")
    private String remark;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("address")
    private String address;

    @SerializedName("describe")
    private String describe;

    @SerializedName("source")
    private String source;

    public void setBuyerBizId(String buyerBizId) {
        this.buyerBizId = buyerBizId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
