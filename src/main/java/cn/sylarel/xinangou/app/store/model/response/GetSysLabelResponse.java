package cn.sylarel.xinangou.app.store.model.response;

import java.io.Serializable;

/**
 * A system category: id and name ("n"), its value ("v", the id as the category tree gives it) and
 * level ("l", 1 to 3).
 */
public class GetSysLabelResponse implements Serializable {

    private String id;
    private String n;
    private long v;
    private int l;

    public String getId() {
        return id;
    }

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
