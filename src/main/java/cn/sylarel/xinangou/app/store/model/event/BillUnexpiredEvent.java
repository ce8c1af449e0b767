package cn.sylarel.xinangou.app.store.model.event;

/**
 * The bill service check let an action go ahead: 1 new bill, 2 data tab, 3 adding a customer.
 */
public class BillUnexpiredEvent {
    private final int source;

    public BillUnexpiredEvent(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
