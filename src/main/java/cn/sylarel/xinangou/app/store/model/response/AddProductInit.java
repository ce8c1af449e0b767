/*
 * Holds the data returned for setting up a new product entry: a picture limit, label strings, a
 * current system category id and name, a list of recent categories, and two counters. Gson fills
 * each field from the JSON key named in its @SerializedName. A key missing from the payload leaves
 * its int at 0, the boolean at false and its reference at null, so callers must null-check labels
 * and latestSysCates. The getters and setters only read or assign references and do no validation.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddProductInit {

    @SerializedName("picLimit")
    private int picLimit;
    @SerializedName("labels")
    private List<String> labels;
    @SerializedName("sysCateId")
    private String sysCateId;
    @SerializedName("ifRadioDisplay")
    private boolean ifRadioDisplay;
    @SerializedName("timesLeft")
    private int timesLeft;
    @SerializedName("sysCateName")
    private String sysCateName;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList of CategoryResponse, and
     * the setter accepts only that concrete type.
     */
    @SerializedName("latestSysCates")
    private ArrayList<CategoryResponse> latestSysCates;

    @SerializedName("totalTimes")
    private int totalTimes;

    public int getPicLimit() {
        return picLimit;
    }

    public void setPicLimit(int picLimit) {
        this.picLimit = picLimit;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getSysCateId() {
        return sysCateId;
    }

    public void setSysCateId(String sysCateId) {
        this.sysCateId = sysCateId;
    }

    public boolean isIfRadioDisplay() {
        return ifRadioDisplay;
    }

    public void setIfRadioDisplay(boolean ifRadioDisplay) {
        this.ifRadioDisplay = ifRadioDisplay;
    }

    public int getTimesLeft() {
        return timesLeft;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setTimesLeft(int timesLeft) {
        this.timesLeft = timesLeft;
    }

    public String getSysCateName() {
        return sysCateName;
    }

    public void setSysCateName(String sysCateName) {
        this.sysCateName = sysCateName;
    }

    public ArrayList<CategoryResponse> getLatestSysCates() {
        return latestSysCates;
    }

    public void setLatestSysCates(ArrayList<CategoryResponse> latestSysCates) {
        this.latestSysCates = latestSysCates;
    }
}
