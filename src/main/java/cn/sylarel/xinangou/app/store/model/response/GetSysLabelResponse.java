package cn.sylarel.xinangou.app.store.model.response;

import java.io.Serializable;

/**
 * A system category: id and name ("n").
 */
public class GetSysLabelResponse implements Serializable {

    private String id;
    private String n;

    public String getId() {
        return id;
    }

    public String getN() {
        return n;
    }
}
