/*
 * Stand-in for the repackaged image cropper the app imports as crop.Crop: hands on to the served
 * android-crop library (com.soundcloud.android.crop), which does the cropping. Only the members
 * the app calls.
 */
package crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class Crop {

    public static final int REQUEST_CROP = com.soundcloud.android.crop.Crop.REQUEST_CROP;
    private final com.soundcloud.android.crop.Crop mCrop;

    private Crop(Uri source, Uri destination) {
        mCrop = com.soundcloud.android.crop.Crop.of(source, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop withAspect(int x, int y) {
        mCrop.withAspect(x, y);
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        mCrop.withMaxSize(width, height);
        return this;
    }

    public void start(Activity activity) {
        mCrop.start(activity);
    }

    public static Uri getOutput(Intent result) {
        return com.soundcloud.android.crop.Crop.getOutput(result);
    }
}
