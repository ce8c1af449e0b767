/*
 * Checks that the shop introduction screen trims surrounding spaces from the typed text, saves it
 * on the button press and finishes, leaving the trimmed text as the shop's outline.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;

public class StoreDataDescActivityTest extends ScreenTest {

    @Test
    public void savesTheIntroduction() {
        StoreDataDescActivity activity = Robolectric.buildActivity(StoreDataDescActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_storedata_desc)).setText("  专营进口五金  ");
        activity.findViewById(R.id.btn_store_desc_save).performClick();
        Idle.until(activity::isFinishing);
        assertEquals("专营进口五金", shop("1").get("outline").getAsString());
    }
}
