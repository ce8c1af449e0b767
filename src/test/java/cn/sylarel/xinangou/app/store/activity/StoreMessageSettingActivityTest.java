/*
 * Tests the shop settings screen in three cases. A gallery photo goes through a square crop
 * request, is uploaded, and becomes the shop icon, served back with the same bytes. Tapping the
 * name opens the rename screen with type 2 and shows the returned name. For an account whose name
 * is locked, a dialog appears and nothing is started. open() waits for the shop name so each test
 * begins from loaded data.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.sylarel.xinangou.app.store.Photos;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.host.Idle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreMessageSettingActivityTest extends ScreenTest {

    private StoreMessageSettingActivity open() {
        StoreMessageSettingActivity activity = Robolectric.buildActivity(StoreMessageSettingActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_shop_name);
        Idle.until(() -> name.length() > 0);
        return activity;
    }

    @Test
    public void aPickedPhotoIsCroppedSquareUploadedAndBecomesTheIcon() throws Exception {
        StoreMessageSettingActivity activity = open();
        activity.findViewById(R.id.tr_shop_avatar).performClick();
        Idle.settle(0);
        File photo = Photos.pickFromGallery(activity);

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop request asks for a 1:1 aspect with an output capped at 800 wide.
        assertEquals(800, crop.getIntExtra("max_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_y", 0));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs, so the test places the picked photo at the requested output path and
        // replies RESULT_OK itself.
        Files.copy(photo.toPath(), new File(output.getPath()).toPath());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        // The icon starts as JSON null and is set once upload and save finish.
        Idle.until(() -> !shop("1").get("icon").isJsonNull());
        String icon = shop("1").get("icon").getAsString();
        assertTrue(icon, icon.contains("/files/") && icon.endsWith(".jpg") && icon.contains("avatar_"));
        // Fetches the icon URL over HTTP and compares the bytes with the picked photo, showing the
        // file placed at the crop output is what was uploaded.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(icon).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.body().bytes());
        }
    }

    @Test
    public void theNameOpensTheRenameScreenWhileItMayChange() {
        StoreMessageSettingActivity activity = open();
        activity.findViewById(R.id.tr_shop_name).performClick();
        Intent rename = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StoreNameActivity.class.getName(), rename.getComponent().getClassName());
        // Type 2 is the value the rename screen receives from this entry point.
        assertEquals(2, rename.getIntExtra("type", 0));
        // The name extra of the rename result updates the label directly.
        shadowOf(activity).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("name", "王记五金批发"));
        assertEquals("王记五金批发", ((TextView) activity.findViewById(R.id.tv_shop_name)).getText().toString());
    }

    @Test
    public void aNameThatMayNotChangeOffersTheServiceNumber() {
        // Signs in as a second seller account whose shop name may not change.
        stubs.host.SignIn.signIn(app, "token-seller-2");
        StoreMessageSettingActivity activity = open();
        activity.findViewById(R.id.tr_shop_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修改商铺名称，请联系客服0000-1234567",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No screen was started, so the dialog replaces the rename flow.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
