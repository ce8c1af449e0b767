/*
 * Pairs a system category id with its name, both read by Gson, and adds a local selection flag.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryResponse implements Serializable{
    @SerializedName("sysCateId")
    private String sysCateId;
    @SerializedName("sysCateName")
    private String sysCateName;
    private boolean isSelected;

    public String getSysCateId() {
        return sysCateId;
    }

    public void setSysCateId(String sysCateId) {
        this.sysCateId = sysCateId;
    }

    public String getSysCateName() {
        return sysCateName;
    }

    public void setSysCateName(String sysCateName) {
        this.sysCateName = sysCateName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
