package cn.sylarel.xinangou.app.store.model.response;

/**
 * What "mtop.account.getWithdrawalsInfo" gives the withdrawal screen: the default card (an empty
 * bankId when there is none), the amount that can be withdrawn and the free quota, both in cents,
 * the fee rate, and the rule text and page.
 */
public class DepositInit {

    private String bankId;
    private String userCardId;
    private String bankAcctName;
    private String bankCardNo;
    private String bankIcon;
    private String bankName;
    private String desc;
    private String ruleDescUrl;
    private long canWithdrawAmount;
    private long freeQuota;
    private String feeRate;

    public String getBankId() {
        return bankId;
    }

    public String getUserCardId() {
        return userCardId;
    }

    public String getBankAcctName() {
        return bankAcctName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDesc() {
        return desc;
    }

    public String getRuleDescUrl() {
        return ruleDescUrl;
    }

    public long getCanWithdrawAmount() {
        return canWithdrawAmount;
    }

    public long getFreeQuota() {
        return freeQuota;
    }

    public String getFeeRate() {
        return feeRate;
    }
}
