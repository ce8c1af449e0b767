package cn.sylarel.xinangou.app.store.model.response;

/**
 * An order for the bill service, paid through the payment route.
 */
public class BillOrder {
    private SsView ssView;
    private String orderIds;

    public SsView getSsView() {
        return ssView;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public static class SsView {
        private long comboId;

        public long getComboId() {
            return comboId;
        }
    }
}
