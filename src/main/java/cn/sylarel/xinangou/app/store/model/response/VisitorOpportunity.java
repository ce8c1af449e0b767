package cn.sylarel.xinangou.app.store.model.response;

/**
 * One request (niche) a buyer published; a valid one is still open.
 */
public class VisitorOpportunity {

    private String subjectId;
    private String productName;
    private String createTime;
    private boolean valid;

    public String getSubjectId() {
        return subjectId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isValid() {
        return valid;
    }
}
