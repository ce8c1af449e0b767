/*
 * Covers the rename screen, opened with the current name and type 2. A new name is saved, stored,
 * and returned in the name extra with RESULT_OK. A name another shop already uses shows the
 * server's tip, with the field disabled during the request and enabled again afterwards. A blank
 * name does nothing.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreNameActivityTest extends ScreenTest {

    private StoreNameActivity open() {
        // The current name goes in EXTRA_NAME and prefills the field.
        Intent intent = new Intent(app, StoreNameActivity.class)
                .putExtra("EXTRA_NAME", "王记五金").putExtra("type", 2);
        return Robolectric.buildActivity(StoreNameActivity.class, intent).setup().get();
    }

    @Test
    public void renamesTheShopAndReturnsTheName() {
        StoreNameActivity activity = open();
        EditText name = activity.findViewById(R.id.et_store_name);
        assertEquals("王记五金", name.getText().toString());
        name.setText("王记五金批发");
        activity.findViewById(R.id.ib_store_name_confirm).performClick();
        Idle.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("王记五金批发", shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertEquals("王记五金批发", shop("1").get("name").getAsString());
    }

    @Test
    public void aNameAnotherShopHasShowsTheServersMessageAndUnlocksTheField() {
        StoreNameActivity activity = open();
        EditText name = activity.findViewById(R.id.et_store_name);
        TextView tip = activity.findViewById(R.id.tv_store_name_tip);
        name.setText("李氏布艺");
        activity.findViewById(R.id.ib_store_name_confirm).performClick();
        // The field is disabled right after the click, while the request is pending.
        assertFalse(name.isEnabled());
        Idle.until(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("该店铺名称已被使用，请换一个", tip.getText().toString());
        // The failure re-enables the field so another name can be tried.
        assertTrue(name.isEnabled());
        assertFalse(activity.isFinishing());
        // On refusal the stored name is unchanged.
        assertEquals("王记五金", shop("1").get("name").getAsString());
    }

    @Test
    public void aBlankNameDoesNothing() {
        StoreNameActivity activity = open();
        EditText name = activity.findViewById(R.id.et_store_name);
        name.setText("   ");
        activity.findViewById(R.id.ib_store_name_confirm).performClick();
        // A fixed pause, because success here means nothing happens: the field stays enabled and
        // the screen stays open.
        Idle.settle(300);
        assertTrue(name.isEnabled());
        assertFalse(activity.isFinishing());
    }
}
