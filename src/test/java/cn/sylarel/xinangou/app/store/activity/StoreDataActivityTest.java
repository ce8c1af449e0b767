/*
 * Drives the shop preview screen under Robolectric. Once the shop details have loaded, it checks
 * the name, the business scope and the empty-avatar placeholder. It then walks the avatar flow
 * (gallery pick, crop request, crop result) and checks that the stored icon changed.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import cn.sylarel.xinangou.app.store.Photos;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the shop preview shows the shop's details and changes its avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreDataActivityTest extends ScreenTest {

    @Test
    public void showsTheShopAndChangesItsAvatar() throws Exception {
        StoreDataActivity activity = Robolectric.buildActivity(StoreDataActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_shop_name);
        // The details arrive after setup returns, so the test waits for a non-empty name before
        // asserting anything about the loaded fields.
        Idle.until(() -> name.getText().length() > 0);
        assertEquals("王记五金", name.getText().toString());
        assertEquals("手动工具、紧固件", ((TextView) activity.findViewById(R.id.tv_shop_management)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_shop_avatar_empty).getVisibility());

        activity.findViewById(R.id.tr_shop_avatar).performClick();
        Idle.settle(0);
        File photo = Photos.pickFromGallery(activity);
        // No crop screen actually runs here; the test takes the crop request the activity started
        // and plays that screen's part by hand.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picked photo is copied to the file named by the request's EXTRA_OUTPUT, so the
        // cropped file exists when the RESULT_OK reply is delivered on the next line.
        Files.copy(photo.toPath(), new File(output.getPath()).toPath());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        Idle.until(() -> activity.findViewById(R.id.iv_shop_avatar).getVisibility() == View.VISIBLE);
        // Only checks that the stored icon mentions "avatar", not the exact uploaded file name.
        assertTrue(shop("1").get("icon").getAsString().contains("avatar"));
    }
}
