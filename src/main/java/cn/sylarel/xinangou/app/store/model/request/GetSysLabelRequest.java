package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * Asks for the system categories of one level; below the first, those under the category id.
 */
public class GetSysLabelRequest implements IRequest {

    private int level;
    private String id;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setId(String id) {
        this.id = id;
    }
}
