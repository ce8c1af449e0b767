/*
 * Describes one bank entry as parsed by Gson: id, bankCode, bankValue, icon and bankValueS, all
 * held as strings with no conversion. It is declared as an IRequest and has no nested types.
 * Compared with BankInfoResponse.BankList, the icon is read from key icon rather than bankIcon,
 * and bankValueS has no counterpart there.
 */
package cn.sylarel.xinangou.app.store.model.response;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class GetBankListResponse implements IRequest {


    @SerializedName("id")
    private String id;
    @SerializedName("bankCode")
    private String bankCode;
    @SerializedName("bankValue")
    private String bankValue;
    @SerializedName("icon")
    private String icon;
    @SerializedName("bankValueS")
    private String bankValueS;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getBankValueS() {
        return bankValueS;
    }

    public void setBankValueS(String bankValueS) {
        this.bankValueS = bankValueS;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
