package cn.sylarel.xinangou.app.store.model.response;

/**
 * A shop as its preview shows it: name, icon, introduction, categories and whether online trade
 * is open (1).
 */
public class ShopDetailInfo {

    private String shopName;
    private String shopIcon;
    private String outline;
    private String management;
    private int canTrade;

    public String getShopName() {
        return shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public String getOutline() {
        return outline;
    }

    public String getManagement() {
        return management;
    }

    public int getCanTrade() {
        return canTrade;
    }
}
