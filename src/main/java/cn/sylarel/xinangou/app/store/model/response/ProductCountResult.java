package cn.sylarel.xinangou.app.store.model.response;

/**
 * The number of products in one status (0 off shelf, 1 public, 2 private).
 */
public class ProductCountResult {

    private int status;
    private int count;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }
}
