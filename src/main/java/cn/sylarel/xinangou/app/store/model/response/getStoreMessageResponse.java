/*
 * Holds store details parsed from JSON: a list of sysCates label pairs under "sysCates", plus
 * several plain String fields such as mainSell and sellChannel, each kept as received with no
 * parsing.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class getStoreMessageResponse {
    /**
     * The JSON key is "sysCates" while the field and accessors use sysCate, so renaming the field
     * is safe but changing the annotation changes what is read.
     */
    @SerializedName("sysCates")
    private List<sysCates> sysCate;

    public List<sysCates> getSysCate() {
        return sysCate;
    }

    public void setSysCate(List<sysCates> sysCate) {
        this.sysCate = sysCate;
    }
    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * getStoreMessageResponse and cannot be created with new outside an instance of the outer
     * class.
     */
    public class sysCates {
        /**
         * The short keys map as follows: "n" fills labelValue and "v" fills labelCode.
         */
        @SerializedName("n")
        private String labelValue;
        @SerializedName("v")
        private String labelCode;

        public String getLabelValue() {
            return labelValue;
        }

        public void setLabelValue(String labelValue) {
            this.labelValue = labelValue;
        }

        public String getLabelCode() {
            return labelCode;
        }

        public void setLabelCode(String labelCode) {
            this.labelCode = labelCode;
        }
    }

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
    //线上经营渠道
    @SerializedName("sellChannel")
    private String sellChannel;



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
