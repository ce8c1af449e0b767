package cn.sylarel.xinangou.app.store.model.response;

/**
 * The shop's pictures as stored: center, left, right and the others joined by commas.
 */
public class StorePictures {
    private String id;
    private String center;
    private String left;
    private String right;
    private String others;

    public String getId() {
        return id;
    }

    public String getCenter() {
        return center;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public String getOthers() {
        return others;
    }
}
