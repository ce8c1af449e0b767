/*
 * Carries store address parts decoded from JSON by Gson and joins three of them, gr1VO to gr3VO,
 * into one hyphen-separated text in getDistrict. The gr1 to gr4 fields and the submarket pair are
 * stored and returned unchanged.
 */
package cn.sylarel.xinangou.app.store.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class StoreAddress {
    @SerializedName("gr1")
    private String gr1;
    @SerializedName("gr2")
    private String gr2;
    @SerializedName("gr3")
    private String gr3;
    @SerializedName("gr4")
    private String gr4;
    @SerializedName("gr1VO")
    private String gr1VO;
    @SerializedName("gr2VO")
    private String gr2VO;
    @SerializedName("gr3VO")
    private String gr3VO;

    public String getSubmarket() {
        return submarket;
    }

    public void setSubmarket(String submarket) {
        this.submarket = submarket;
    }

    /**
     * Declared after its accessors; field order has no effect on the Gson mapping, which goes by
     * the annotated key.
     */
    @SerializedName("submarket")
    private String submarket;

    public String getSubmarketValue() {
        return submarketValue;
    }

    public void setSubmarketValue(String submarketValue) {
        this.submarketValue = submarketValue;
    }

    @SerializedName("submarketValue")
    private String submarketValue;

    public String getGr1() {
        return gr1;
    }

    public void setGr1(String gr1) {
        this.gr1 = gr1;
    }

    public String getGr2() {
        return gr2;
    }

    public void setGr2(String gr2) {
        this.gr2 = gr2;
    }

    public String getGr3() {
        return gr3;
    }

    public void setGr3(String gr3) {
        this.gr3 = gr3;
    }

    public String getGr4() {
        return gr4;
    }

    public void setGr4(String gr4) {
        this.gr4 = gr4;
    }

    public String getGr1VO() {
        return gr1VO;
    }

    public void setGr1VO(String gr1VO) {
        this.gr1VO = gr1VO;
    }

    public String getGr2VO() {
        return gr2VO;
    }

    public void setGr2VO(String gr2VO) {
        this.gr2VO = gr2VO;
    }

    public String getGr3VO() {
        return gr3VO;
    }

    public void setGr3VO(String gr3VO) {
        this.gr3VO = gr3VO;
    }

    /**
     * Builds the text level by level: a part is appended only when it and every part before it are
     * non-empty, so gr1VO "A", gr2VO "" and gr3VO "C" give "A", not "A--C".
     */
    public String getDistrict() {
        StringBuilder buffer = new StringBuilder();
        // TextUtils.isEmpty treats null and "" alike, so an empty or missing gr1VO makes the whole
        // result "".
        if (!TextUtils.isEmpty(gr1VO)) {
            buffer.append(gr1VO);
            if (!TextUtils.isEmpty(gr2VO)) {
                buffer.append("-").append(gr2VO);
                if (!TextUtils.isEmpty(gr3VO)) {
                    buffer.append("-").append(gr3VO);
                }
            }
        }
        return buffer.toString();
    }
}
