/*
 * Holds bank account details for a financial record as a request body; Gson writes each field
 * under the key in its annotation, and with Gson's default settings fields left null are omitted.
 */
package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class AddBankRequest implements IRequest {

    /**
     * The annotations fix the JSON keys, so a field can be renamed without changing what the
     * server receives.
     */
    @SerializedName("id")
    private String id;// 财务信息的ID

    @SerializedName("bankId")
    private String bankId;// 银行的ID

    @SerializedName("bankCode")
    private String bankCode;// 银行的编码

    @SerializedName("bankValue")
    private String bankValue;// 银行的名称

    /**
     * bankNo is a String, so account numbers keep leading zeros and any length; no format is
     * checked here.
     */
    @SerializedName("bankNo")
    private String bankNo;// 银行账号

    @SerializedName("bankPlace")
    private String bankPlace;// 银行开户地址

    @SerializedName("acctName")
    private String acctName;// 银行开户名

    /**
     * Unlike the String fields, channel is a primitive int, so it is always sent and is 0 unless
     * setChannel changes it.
     */
    @SerializedName("channel")
    private int channel = 0;// 汇款渠道 (默认是 0)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankValue() {
        return bankValue;
    }

    public void setBankValue(String bankValue) {
        this.bankValue = bankValue;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankPlace() {
        return bankPlace;
    }

    public void setBankPlace(String bankPlace) {
        this.bankPlace = bankPlace;
    }

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
