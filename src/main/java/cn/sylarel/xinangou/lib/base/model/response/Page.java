package cn.sylarel.xinangou.lib.base.model.response;

/**
 * Where a paged answer stands: there are more pages while currentPage is below totalPage.
 */
public class Page {

    private int currentPage;
    private int totalPage;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
