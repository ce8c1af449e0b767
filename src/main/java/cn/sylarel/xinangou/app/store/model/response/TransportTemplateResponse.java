/*
 * Wraps a list of TransportTemplate items under the JSON key "vos" together with a "desc" text;
 * the list is returned as held and is null when the key is absent.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransportTemplateResponse {
    @SerializedName("vos")
    private List<TransportTemplate> vos;
    @SerializedName("desc")
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<TransportTemplate> getVos() {
        return vos;
    }

    public void setVos(List<TransportTemplate> vos) {
        this.vos = vos;
    }
}
