package cn.sylarel.xinangou.app.store.model.response;

import java.io.Serializable;

/**
 * A system category: name ("n"), value ("v") and level ("l").
 */
public class GetSysLabelResponse implements Serializable {

    private String n;
    private long v;
    private int l;

    public String getN() {
        return n;
    }

    public long getV() {
        return v;
    }

    public int getL() {
        return l;
    }
}
