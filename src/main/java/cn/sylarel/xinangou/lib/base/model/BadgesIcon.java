package cn.sylarel.xinangou.lib.base.model;

/**
 * A badge shown beside a shop or a buyer: the address of its icon.
 */
public class BadgesIcon {

    private String icon;

    public String getIcon() {
        return icon;
    }
}
