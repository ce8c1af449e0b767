/*
 * Carries a product between screens as a Parcelable and reads from JSON through Gson, where
 * SerializedName maps the select field to the key isSelect. The parcel constructor and
 * writeToParcel read and write the same seven fields in the same order. Adding a field to one side
 * without the other shifts every later read.
 */
package cn.sylarel.xinangou.lib.base.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import cn.sylarel.xinangou.lib.base.model.Picture;

/**
 * A product as the base library hands it between bundles: id, title, model, price text, main
 * picture and link; select is the local tick of a product picker.
 */
public class Product implements Parcelable {

    private String id;
    private String title;
    private String model;
    private String priceDisp;
    private Picture mainPic;
    private String url;
    @SerializedName("isSelect")
    private boolean select;

    public Product() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. mainPic is read with
     * Picture's class loader so that its own creator can be found.
     */
    protected Product(Parcel in) {
        id = in.readString();
        title = in.readString();
        model = in.readString();
        priceDisp = in.readString();
        mainPic = in.readParcelable(Picture.class.getClassLoader());
        url = in.readString();
        // The boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        select = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Picture getMainPic() {
        return mainPic;
    }

    public void setMainPic(Picture mainPic) {
        this.mainPic = mainPic;
    }

    public void setUrl(String url) {
        this.url = url;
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
        dest.writeString(title);
        dest.writeString(model);
        dest.writeString(priceDisp);
        // writeParcelable stores the class name ahead of the picture, so a null mainPic is written
        // as a null marker and reads back as null.
        dest.writeParcelable(mainPic, flags);
        dest.writeString(url);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this to rebuild products from a Parcel; newArray gives an array of nulls
     * of the asked size.
     */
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
