package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import crop.Crop;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the shop preview shows the shop's details and changes its avatar. */
public class StoreDataActivityTest extends ScreenTest {

    @Test
    public void showsTheShopAndChangesItsAvatar() throws Exception {
        StoreDataActivity activity = Robolectric.buildActivity(StoreDataActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_shop_name);
        Idle.until(() -> name.getText().length() > 0);
        assertEquals("王记五金", name.getText().toString());
        assertEquals("五金工具", ((TextView) activity.findViewById(R.id.tv_shop_management)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_shop_avatar_empty).getVisibility());

        activity.findViewById(R.id.tr_shop_avatar).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///picked.jpg")));
        Uri output = shadowOf(activity).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(new byte[]{1, 2, 3});
        }
        activity.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        Idle.until(() -> activity.findViewById(R.id.iv_shop_avatar).getVisibility() == View.VISIBLE);
        assertTrue(shop("1").get("icon").getAsString().contains("avatar"));
    }
}
