/*
 * Carries the wmPicUrl string and the useWm int, which Gson reads from keys of the same names;
 * useWm is an int rather than a boolean and stays 0 when its key is absent.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

public class AddProductResponse {
    @SerializedName("wmPicUrl")
    private String wmPicUrl;
    @SerializedName("useWm")
    private int useWm;

    public String getWmPicUrl() {
        return wmPicUrl;
    }

    public void setWmPicUrl(String wmPicUrl) {
        this.wmPicUrl = wmPicUrl;
    }

    public int getUseWm() {
        return useWm;
    }

    public void setUseWm(int useWm) {
        this.useWm = useWm;
    }
}
