package cn.sylarel.xinangou.app.store.model.response;

/**
 * Answer of "mtop.account.confirmWithdrawals": the phone the verification code goes to.
 */
public class DepositResponse {

    private String countryCode;
    private String phone;

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phone;
    }
}
