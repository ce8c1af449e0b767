package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

/**
 * A new shop: its icon and name, the contact's name and phone, whether it is a factory (1) or a
 * trader (2), and its categories (ids, comma-joined).
 */
public class StartShopRequest implements IRequest {

    private String icon;
    private String name;
    private String contactName;
    private String contactPhone;
    private int mgrType;
    private String sysCates;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setMgrType(int mgrType) {
        this.mgrType = mgrType;
    }

    public void setSysCates(String sysCates) {
        this.sysCates = sysCates;
    }
}
