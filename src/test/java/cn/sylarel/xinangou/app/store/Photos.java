package cn.sylarel.xinangou.app.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's gallery for a screen: picks "from the gallery" in the photo picker that is
 * showing and answers the gallery's intent with a picture file the test made.
 */
public final class Photos {

    private Photos() {
    }

    /** A small JPEG picture of one colour. */
    public static File make(File dir, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks the gallery in the picker dialog shown and answers with a new picture. */
    public static File pickFromGallery(Activity activity) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) dialog).getListView();
        items.performItemClick(items.getChildAt(1), 1, 1);
        stubs.host.Idle.settle(0);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = make(activity.getCacheDir(), Color.RED);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }
}
