package cn.sylarel.xinangou.app.store.model.response;

import java.util.List;

/**
 * The notices sellers must read.
 */
public class NoticeListResponse {

    private List<NoticeItemBean> list;

    public List<NoticeItemBean> getList() {
        return list;
    }
}
