/*
 * Holds a store's profile fields as a request body; Gson writes each under the key in its
 * annotation, and with default settings null fields are left out.
 */
package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class PostStoreMessageRequest implements IRequest {

    /**
     * Every value, including multi-item data such as sysCates and factoryPics, is a single String,
     * so any joining or encoding happens before the setters are called.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("sysCates")
    private String sysCates;

    @SerializedName("mainSell")
    private String mainSell;

    @SerializedName("mainBrand")
    private String mainBrand;

    @SerializedName("mgrPeriod")
    private String mgrPeriod;

    @SerializedName("mgrType")
    private String mgrType;

    @SerializedName("factoryPics")
    private String factoryPics;

    /**
     * Sent under sellChannel as plain text; allowed values are not checked here.
     */
    @SerializedName("sellChannel") //出货渠道
    private String sellChannel;

    /**
     * Getters and setters pass values through unchanged, with no trimming, defaults or null
     * checks, so an unset field stays null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysCates() {
        return sysCates;
    }

    public void setSysCates(String sysCates) {
        this.sysCates = sysCates;
    }

    public String getMainSell() {
        return mainSell;
    }

    public void setMainSell(String mainSell) {
        this.mainSell = mainSell;
    }

    public String getMainBrand() {
        return mainBrand;
    }

    public void setMainBrand(String mainBrand) {
        this.mainBrand = mainBrand;
    }

    public String getMgrPeriod() {
        return mgrPeriod;
    }

    public void setMgrPeriod(String mgrPeriod) {
        this.mgrPeriod = mgrPeriod;
    }

    public String getMgrType() {
        return mgrType;
    }

    public void setMgrType(String mgrType) {
        this.mgrType = mgrType;
    }

    public String getFactoryPics() {
        return factoryPics;
    }

    public void setFactoryPics(String factoryPics) {
        this.factoryPics = factoryPics;
    }

    public String getSellChannel() {
        return sellChannel;
    }

    public void setSellChannel(String sellChannel) {
        this.sellChannel = sellChannel;
    }
}
