package cn.sylarel.xinangou.app.store.model.response;

/**
 * One row of the bill list: customer name, quantity, amount, date and payment status.
 */
public class Bill {
    private String billId;
    private String name;
    private String num;
    private String amount;
    private String date;
    private String payStatus;

    public String getBillId() {
        return billId;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getPayStatus() {
        return payStatus;
    }
}
