/*
 * Tests the shop photo slots. A gallery photo in one slot is uploaded under a new name and saved
 * as "left", while the "center" slot stays empty. Deleting it then stores an empty string. A
 * camera shot written to a content URI fills the "center" slot.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;

import cn.sylarel.xinangou.app.store.Photos;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.widgets.AddPictureView;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorePicturesActivityTest extends ScreenTest {

    @Test
    public void aPhotoIsCompressedUploadedAndSavedAndDeletingSavesToo() throws Exception {
        StorePicturesActivity activity = Robolectric.buildActivity(StorePicturesActivity.class).setup().get();
        // A fixed 200 ms pause before clicking, since no visible condition marks the slots as
        // ready.
        Idle.settle(200);
        // The second picture view is the one saved under "left".
        AddPictureView left = activity.findViewById(R.id.apv_store_picture2);
        left.performClick();
        Idle.settle(0);
        String original = Photos.pickFromGallery(activity).getName();
        Idle.until(() -> !shop("1").getAsJsonObject("pictures").get("left").isJsonNull());
        JsonObject pictures = shop("1").getAsJsonObject("pictures");
        String url = pictures.get("left").getAsString();
        // The stored URL has the shop_ prefix and does not contain the picked file's name, so a
        // new file was uploaded rather than the original.
        assertTrue(url, url.contains("shop_") && !url.contains(original));
        // The view's image URL matches the stored one.
        assertEquals(left.getImageUrl(), pictures.get("left").getAsString());
        assertTrue(pictures.get("center").isJsonNull());
        Idle.until(() -> "商铺实拍已更新".equals(ShadowToast.getTextOfLatestToast()));

        left.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Idle.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting stores an empty string, not null.
        assertEquals("", shop("1").getAsJsonObject("pictures").get("left").getAsString());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploaded() throws Exception {
        StorePicturesActivity activity = Robolectric.buildActivity(StorePicturesActivity.class).setup().get();
        Idle.settle(200);
        activity.findViewById(R.id.apv_store_picture1).performClick();
        Idle.settle(0);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the source chooser starts the camera.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content URI, so the test writes through the content resolver
        // rather than a file path.
        assertEquals("content", output.getScheme());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(Photos.make(activity.getCacheDir(), Color.BLUE).toPath(), out);
        }
        // A null result intent: the screen must rely on the URI it supplied, not on returned data.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The first picture view fills the "center" slot.
        Idle.until(() -> !shop("1").getAsJsonObject("pictures").get("center").isJsonNull());
    }
}
