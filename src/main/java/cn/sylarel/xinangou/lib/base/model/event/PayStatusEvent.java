package cn.sylarel.xinangou.lib.base.model.event;

/**
 * The outcome of a payment made through the payment route: status 1 is paid.
 */
public class PayStatusEvent {
    private final int status;

    public PayStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
