/*
 * Stand-in for the app's repackaged copy of SoundCloud's android-crop (package "crop"), which no
 * registry serves under this name. It hands every call on to the served library,
 * com.soundcloud.android.crop.Crop.
 */
package crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Crop {

    public static final int REQUEST_CROP = com.soundcloud.android.crop.Crop.REQUEST_CROP;
    public static final int REQUEST_PICK = com.soundcloud.android.crop.Crop.REQUEST_PICK;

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

    public static void pickImage(Activity activity) {
        com.soundcloud.android.crop.Crop.pickImage(activity);
    }
}
