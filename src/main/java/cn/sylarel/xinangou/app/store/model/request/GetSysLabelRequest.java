package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * Asks for the system categories of a level, under the parent id when one is given.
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
