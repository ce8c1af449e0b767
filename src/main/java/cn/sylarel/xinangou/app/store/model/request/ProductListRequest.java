package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * The query of the seller's product list: one status, a page, the time order (1 oldest first,
 * -1 newest first) and onlyMain "true" for main products only ("" for all).
 */
public class ProductListRequest implements IRequest {

    private int pageSize;
    private int pageNum;
    private int direction;
    private int status;
    private String onlyMain = "";

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOnlyMain(String onlyMain) {
        this.onlyMain = onlyMain;
    }
}
