package cn.sylarel.xinangou.app.store.uitls;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Writes the bitmap as a JPEG; false when there is none or it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
