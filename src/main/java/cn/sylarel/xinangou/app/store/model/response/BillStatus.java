/*
 * Holds three status values parsed by Gson: an int boughtStatus, an int trialLeftDay and a boolean
 * needBoughtCheck. Absent keys leave the ints at 0 and the flag at false, so a sent 0 cannot be
 * told apart from a missing value.
 */
package cn.sylarel.xinangou.app.store.model.response;

import com.google.gson.annotations.SerializedName;

public class BillStatus{
    @SerializedName("boughtStatus")
    private int boughtStatus;
    @SerializedName("trialLeftDay")
    private int trialLeftDay;
    @SerializedName("needBoughtCheck")
    private boolean needBoughtCheck;

    public int getBoughtStatus() {
        return boughtStatus;
    }

    public void setBoughtStatus(int boughtStatus) {
        this.boughtStatus = boughtStatus;
    }

    public int getTrialLeftDay() {
        return trialLeftDay;
    }

    public void setTrialLeftDay(int trialLeftDay) {
        this.trialLeftDay = trialLeftDay;
    }

    public boolean isNeedBoughtCheck() {
        return needBoughtCheck;
    }

    public void setNeedBoughtCheck(boolean needBoughtCheck) {
        this.needBoughtCheck = needBoughtCheck;
    }
}
