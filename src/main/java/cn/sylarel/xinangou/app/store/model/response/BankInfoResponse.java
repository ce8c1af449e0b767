/*
 * Wraps a list of bank account records. Gson reads the JSON array under key list into
 * mBankInfoList, and each element becomes a BankList holding string identifiers, codes, an icon, a
 * number, a place and an account name. The outer type is declared as an IRequest. All values stay
 * as the strings that were sent, and nothing is parsed or checked here. A missing list key makes
 * the getter return null rather than an empty list.
 */
package cn.sylarel.xinangou.app.store.model.response;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankInfoResponse implements IRequest {


    @SerializedName("list")
    private List<BankList> mBankInfoList;

    public List<BankList> getBankInfoList() {
        return mBankInfoList;
    }

    public void setBankInfoList(List<BankList> bankInfoList) {
        mBankInfoList = bankInfoList;
    }

    /**
     * This is a non-static inner class, so creating one directly in code needs an enclosing
     * BankInfoResponse, as in outer.new BankList().
     */
    public class BankList {


        @SerializedName("id")
        private String id;
        @SerializedName("bankId")
        private String bankId;
        @SerializedName("bankCode")
        private String bankCode;
        @SerializedName("bankIcon")
        private String bankIcon;
        @SerializedName("bankValue")
        private String bankValue;
        @SerializedName("bankNo")
        private String bankNo;
        @SerializedName("bankPlace")
        private String bankPlace;
        @SerializedName("acctName")
        private String acctName;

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

        public String getBankIcon() {
            return bankIcon;
        }

        public void setBankIcon(String bankIcon) {
            this.bankIcon = bankIcon;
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
    }
}
