package cn.sylarel.xinangou.app.store.model.event;

/**
 * The form a bill is shared in: "PIC" or "PDF".
 */
public class SelectEvent {
    private final String type;

    public SelectEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
