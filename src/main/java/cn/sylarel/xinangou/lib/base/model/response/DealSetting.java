package cn.sylarel.xinangou.lib.base.model.response;

/**
 * The shop's online-trade setting: status 1 open, 0 closed.
 */
public class DealSetting {
    private int status;

    public DealSetting(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
