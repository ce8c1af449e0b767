package cn.sylarel.xinangou.lib.base.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import cn.sylarel.xinangou.lib.base.model.Picture;

/**
 * A product as the base library hands it between bundles.
 */
public class Product implements Parcelable {
    private String id;
    private String url;
    private Picture mainPic;
    private String title;
    private String model;
    private String priceDisp;
    @SerializedName("isSelect")
    private boolean select;

    public Product() {
    }

    protected Product(Parcel in) {
        id = in.readString();
        url = in.readString();
        mainPic = in.readParcelable(Picture.class.getClassLoader());
        title = in.readString();
        model = in.readString();
        priceDisp = in.readString();
        select = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Picture getMainPic() {
        return mainPic;
    }

    public void setMainPic(Picture mainPic) {
        this.mainPic = mainPic;
    }

    public String getTitle() {
        return title;
    }

    public String getModel() {
        return model;
    }

    public String getPriceDisp() {
        return priceDisp;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeParcelable(mainPic, flags);
        dest.writeString(title);
        dest.writeString(model);
        dest.writeString(priceDisp);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
