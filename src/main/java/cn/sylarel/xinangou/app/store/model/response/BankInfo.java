/*
 * Makes a bank account entry parcelable so screens can pass it through a Parcel. writeToParcel
 * writes eight string fields in a fixed order, and CREATOR builds a fresh instance and reads them
 * back in that same order through the setters.
 */
package cn.sylarel.xinangou.app.store.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the seller's bank accounts, as "mtop.user.getAcctInfo" lists it. It is the account entry
 * of BankInfoResponse under the name the screens use, and travels between them as a Parcelable.
 */
public class BankInfo extends BankInfoResponse.BankList implements Parcelable {

    public BankInfo() {
        // BankList is an inner, non-static class of BankInfoResponse, so its constructor needs an
        // enclosing instance. A throwaway BankInfoResponse supplies it.
        new BankInfoResponse().super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in createFromParcel exactly. A field
        // added or moved on one side only would shift every later value into the wrong setter.
        dest.writeString(getId());
        dest.writeString(getBankId());
        dest.writeString(getBankCode());
        dest.writeString(getBankIcon());
        dest.writeString(getBankValue());
        dest.writeString(getBankNo());
        dest.writeString(getBankPlace());
        dest.writeString(getAcctName());
    }

    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel source) {
            BankInfo info = new BankInfo();
            info.setId(source.readString());
            info.setBankId(source.readString());
            info.setBankCode(source.readString());
            info.setBankIcon(source.readString());
            info.setBankValue(source.readString());
            info.setBankNo(source.readString());
            info.setBankPlace(source.readString());
            info.setAcctName(source.readString());
            return info;
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };
}
