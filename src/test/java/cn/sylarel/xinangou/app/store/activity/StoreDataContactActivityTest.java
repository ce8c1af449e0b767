/*
 * Covers the shop contact editor. One test edits the mobile and WeChat fields, saves through the
 * toolbar, and expects RESULT_OK and updated stored fields, with the untouched name kept. The
 * other blanks the mobile and expects a toast, no finish and no stored change. Both start from
 * open(), which waits until the form holds the loaded contact.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class StoreDataContactActivityTest extends ScreenTest {

    /**
     * The form is filled after setup returns, so this waits for the name field to be non-empty;
     * assertions made earlier would see empty fields.
     */
    private StoreDataContactActivity open() {
        StoreDataContactActivity activity = Robolectric.buildActivity(StoreDataContactActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.et_contact_name);
        Idle.until(() -> name.length() > 0);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fires the toolbar menu item whose id is 0, the action these tests use to save.
     */
    private static void save(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
    }

    @Test
    public void showsAndSavesTheContactAndReturnsOk() {
        StoreDataContactActivity activity = open();
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.et_contact_mobile)).getText().toString());
        type(activity, R.id.et_contact_mobile, "13900000009");
        type(activity, R.id.et_contact_wechat, "wangji");
        save(activity);
        // Saving is asynchronous, so the screen finishing is the signal that the save went
        // through.
        Idle.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject contact = shop("1").getAsJsonObject("contact");
        assertEquals("13900000009", contact.get("mobile").getAsString());
        assertEquals("wangji", contact.get("wechat").getAsString());
        // The name was never edited, so the save must carry over the loaded value rather than
        // clear it.
        assertEquals("王建国", contact.get("name").getAsString());
    }

    @Test
    public void aContactWithoutMobileIsNotSaved() {
        StoreDataContactActivity activity = open();
        // Whitespace only, so the mobile must count as empty once trimmed.
        type(activity, R.id.et_contact_mobile, "  ");
        save(activity);
        // A fixed 300 ms pause rather than a condition, because success here means nothing
        // finishes.
        Idle.settle(300);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The stored mobile keeps its old value, showing the blank entry never reached the data.
        assertEquals("13800000001", shop("1").getAsJsonObject("contact").get("mobile").getAsString());
    }
}
