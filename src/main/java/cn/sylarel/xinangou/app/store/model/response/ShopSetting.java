/*
 * Holds shop profile settings parsed from a JSON response. Each field is bound to a JSON key of
 * the same name through Gson's @SerializedName and is exposed through plain getters and setters
 * that do no checking or conversion.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

public class ShopSetting {
    /**
     * Keys are named explicitly, so renaming a Java field leaves the wire format unchanged. A key
     * missing from the JSON leaves a String field null and an int field 0.
     */
    @SerializedName("shopName")
    private String shopName;
    /**
     * Kept as an int rather than a boolean, so any whole number the server sends is stored as is;
     * callers decide which values count as set.
     */
    @SerializedName("canModify")
    private int canModify;
    @SerializedName("address")
    private String address;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("outline")
    private String outline;
    /**
     * shopRed, quaRed, tradeRed, contactRed and accountRed are five independent int values with no
     * shared logic here; setting one never touches another.
     */
    @SerializedName("shopRed")
    private int shopRed;
    @SerializedName("quaRed")
    private int quaRed;
    @SerializedName("tradeRed")
    private int tradeRed;
    @SerializedName("canTrade")
    private int canTrade;
    @SerializedName("contactRed")
    private int contactRed;
    @SerializedName("accountRed")
    private int accountRed;
    @SerializedName("shopQuaUrl")
    private String shopQuaUrl;
    @SerializedName("shopPreUrl")
    private String shopPreUrl;
    /**
     * The shop id is a String, so it is carried as received with no numeric parsing or range
     * limit.
     */
    @SerializedName("shopId")
    private String shopId;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getCanModify() {
        return canModify;
    }

    public void setCanModify(int canModify) {
        this.canModify = canModify;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public int getShopRed() {
        return shopRed;
    }

    public void setShopRed(int shopRed) {
        this.shopRed = shopRed;
    }

    public int getQuaRed() {
        return quaRed;
    }

    public void setQuaRed(int quaRed) {
        this.quaRed = quaRed;
    }

    public int getTradeRed() {
        return tradeRed;
    }

    public void setTradeRed(int tradeRed) {
        this.tradeRed = tradeRed;
    }

    public int getCanTrade() {
        return canTrade;
    }

    public void setCanTrade(int canTrade) {
        this.canTrade = canTrade;
    }

    public int getContactRed() {
        return contactRed;
    }

    public void setContactRed(int contactRed) {
        this.contactRed = contactRed;
    }

    public int getAccountRed() {
        return accountRed;
    }

    public void setAccountRed(int accountRed) {
        this.accountRed = accountRed;
    }

    public String getShopQuaUrl() {
        return shopQuaUrl;
    }

    public void setShopQuaUrl(String shopQuaUrl) {
        this.shopQuaUrl = shopQuaUrl;
    }

    public String getShopPreUrl() {
        return shopPreUrl;
    }

    public void setShopPreUrl(String shopPreUrl) {
        this.shopPreUrl = shopPreUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
