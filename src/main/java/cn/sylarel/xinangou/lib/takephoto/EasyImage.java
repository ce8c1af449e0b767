package cn.sylarel.xinangou.lib.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Takes a photo with the camera or picks one from the gallery, through Android's own screens,
 * and hands the result back as a file in the app's cache, with the caller's type number.
 */
public final class EasyImage {

    public enum ImageSource {
        GALLERY, CAMERA
    }

    static final int REQUEST_GALLERY = 0x3a01;
    static final int REQUEST_CAMERA = 0x3a02;
    private static int sType;

    private EasyImage() {
    }

    public static void openGallery(Activity activity, int type) {
        sType = type;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void openCamera(Activity activity, int type) {
        sType = type;
        activity.startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /** Reads a picker or camera answer; other results are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (resultCode != Activity.RESULT_OK || data == null || (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA)) {
            return;
        }
        File out = new File(activity.getCacheDir(), "photo_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (requestCode == REQUEST_GALLERY) {
                Uri uri = data.getData();
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            } else {
                Bitmap photo = (Bitmap) data.getParcelableExtra("data");
                if (photo == null) {
                    return;
                }
                photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        } catch (IOException e) {
            return;
        }
        callback.onImagesPicked(Collections.singletonList(out),
                requestCode == REQUEST_GALLERY ? ImageSource.GALLERY : ImageSource.CAMERA, sType);
    }
}
