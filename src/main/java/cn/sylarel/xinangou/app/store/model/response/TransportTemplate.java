package cn.sylarel.xinangou.app.store.model.response;

import java.io.Serializable;

/**
 * One freight template of the shop: its id ("fid", a number), name and the page that shows it.
 */
public class TransportTemplate implements Serializable {

    private String fid;
    private String fname;
    private String url;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getUrl() {
        return url;
    }
}
