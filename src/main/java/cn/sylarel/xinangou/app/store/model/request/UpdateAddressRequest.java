/*
 * Carries an address update as a request body with a submarket and four string slots gr1 to gr4,
 * each written by Gson under its own annotated key.
 */
package cn.sylarel.xinangou.app.store.model.request;

import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class UpdateAddressRequest implements IRequest {

    @SerializedName("submarket")
    private String submarket;

    /**
     * gr1 to gr4 are independent; nothing here requires them to be filled in order or checks their
     * content, and unset slots stay null.
     */
    @SerializedName("gr1")
    private String gr1;

    @SerializedName("gr2")
    private String gr2;

    @SerializedName("gr3")
    private String gr3;

    @SerializedName("gr4")
    private String gr4;

    public String getSubmarket() {
        return submarket;
    }

    public void setSubmarket(String submarket) {
        this.submarket = submarket;
    }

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
}
