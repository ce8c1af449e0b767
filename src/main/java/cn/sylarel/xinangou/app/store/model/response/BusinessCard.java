/*
 * Holds the data for a shop's card: shop icon and name, service icon URLs, an address, QR code and
 * background picture URLs, a shop info URL, seller badges and a tip block. Gson fills each field
 * from its @SerializedName key. The tip is a nested TipEntity whose items reuse
 * AdvResponse.AdvItemEntity, and the badges reuse BadgesIcon, so those shared types decide how the
 * inner JSON is read. Every accessor is a plain read or write of its field.
 */
package cn.sylarel.xinangou.app.store.model.response;

import cn.sylarel.xinangou.lib.base.model.BadgesIcon;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessCard {


    @SerializedName("shopIcon")
    private String shopIcon;
    @SerializedName("shopName")
    private String shopName;
    /**
     * A list of strings, one per service icon; it is null when the key is absent.
     */
    @SerializedName("serviceIcons")
    private List<String> serviceIcons;
    @SerializedName("address")
    private String address;
    @SerializedName("qrCodeUrl")
    private String qrCodeUrl;
    @SerializedName("shopInfoUrl")
    private String shopInfoUrl;
    /**
     * The tip arrives as an object holding an items array rather than as a bare array, which is
     * why it has its own wrapper type.
     */
    @SerializedName("tip")
    private TipEntity tip;
    @SerializedName("sellerBadges")
    private List<BadgesIcon> sellerBadges;
    @SerializedName("qrBgPicUrl")
    private String qrBgPicUrl;

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<String> getServiceIcons() {
        return serviceIcons;
    }

    public void setServiceIcons(List<String> serviceIcons) {
        this.serviceIcons = serviceIcons;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getShopInfoUrl() {
        return shopInfoUrl;
    }

    public void setShopInfoUrl(String shopInfoUrl) {
        this.shopInfoUrl = shopInfoUrl;
    }

    public TipEntity getTip() {
        return tip;
    }

    public void setTip(TipEntity tip) {
        this.tip = tip;
    }

    public List<BadgesIcon> getSellerBadges() {
        return sellerBadges;
    }

    public void setSellerBadges(List<BadgesIcon> sellerBadges) {
        this.sellerBadges = sellerBadges;
    }

    public String getQrBgPicUrl() {
        return qrBgPicUrl;
    }

    public void setQrBgPicUrl(String qrBgPicUrl) {
        this.qrBgPicUrl = qrBgPicUrl;
    }

    /**
     * Declared static, so Gson or callers can create it without a BusinessCard instance, unlike
     * BankInfoResponse.BankList.
     */
    public static class TipEntity {


        @SerializedName("items")
        private List<AdvResponse.AdvItemEntity> items;

        public List<AdvResponse.AdvItemEntity> getItems() {
            return items;
        }

        public void setItems(List<AdvResponse.AdvItemEntity> items) {
            this.items = items;
        }
    }
}
