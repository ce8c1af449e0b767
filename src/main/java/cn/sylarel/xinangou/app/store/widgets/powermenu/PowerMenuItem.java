package cn.sylarel.xinangou.app.store.widgets.powermenu;

import cn.sylarel.xinangou.app.store.model.ProductAction;

/**
 * One entry of a PowerMenu: the text shown and the product action it stands for.
 */
public class PowerMenuItem {

    private final String mTitle;
    private final ProductAction mAction;

    public PowerMenuItem(String title, ProductAction action) {
        mTitle = title;
        mAction = action;
    }

    public String getTitle() {
        return mTitle;
    }

    public ProductAction getAction() {
        return mAction;
    }
}
