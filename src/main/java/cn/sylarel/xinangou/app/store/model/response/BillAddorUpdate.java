package cn.sylarel.xinangou.app.store.model.response;

/**
 * Reply to saving a bill: the id of the saved bill.
 */
public class BillAddorUpdate {
    private String billId;

    public String getBillId() {
        return billId;
    }
}
