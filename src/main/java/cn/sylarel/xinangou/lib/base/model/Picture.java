/*
 * Holds a picture's address and size and moves it between components as a Parcelable; the video
 * flag travels in the parcel but, being transient, is left out of Java serialization and Gson's
 * default JSON.
 */
package cn.sylarel.xinangou.lib.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product picture: its address ("p"), width and height; a video tile is flagged as video.
 */
public class Picture implements Parcelable {

    private String p;
    private int w;
    private int h;
    private transient boolean video;

    public Picture() {
    }

    public Picture(String p, int w, int h) {
        this.p = p;
        this.w = w;
        this.h = h;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: p, w, h, then the video
     * byte.
     */
    protected Picture(Parcel in) {
        p = in.readString();
        w = in.readInt();
        h = in.readInt();
        video = in.readByte() != 0;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(p);
        dest.writeInt(w);
        dest.writeInt(h);
        // The flag goes as one byte, 1 for video and 0 otherwise.
        dest.writeByte((byte) (video ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
