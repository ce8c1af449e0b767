package cn.sylarel.xinangou.app.store.model.response;

import java.io.Serializable;

/**
 * Answer of "mtop.account.submitWithdrawals", shown as it comes: the expected arrival, the card, and
 * the amount and fee as display texts.
 */
public class DepositResult implements Serializable {

    private String estimateArrivalTimeDesc;
    private String bankName;
    private String bankCardNo;
    private String amount;
    private String fee;

    public String getEstimateArrivalTimeDesc() {
        return estimateArrivalTimeDesc;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }
}
