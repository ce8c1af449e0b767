/*
 * Checks the notice editor: it loads the current notice and the remaining-character counter,
 * publishes trimmed text with a success toast and a finish, and a freshly opened screen then shows
 * the saved notice.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;

public class StoreNoticeActivityTest extends ScreenTest {

    @Test
    public void publishesTheTrimmedNoticeWhichTheNextOpeningShows() {
        StoreNoticeActivity activity = Robolectric.buildActivity(StoreNoticeActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.et_store_notice_content);
        TextView counter = activity.findViewById(R.id.tv_store_notice_length);
        Idle.until(() -> content.length() > 0);
        assertEquals("本店五金配件批发，欢迎来电咨询", content.getText().toString());
        // The counter shows the characters left: the 35 limit minus the 15 characters of the
        // loaded notice, so 20.
        assertEquals(activity.getString(R.string.store_notice_length, 35 - 15), counter.getText().toString());

        content.setText("  新品到店  ");
        activity.findViewById(R.id.btn_store_notice_publish).performClick();
        Idle.until(activity::isFinishing);
        assertEquals("公告更新成功", ShadowToast.getTextOfLatestToast());

        // A second instance loads the notice again, proving the trimmed text was stored.
        StoreNoticeActivity again = Robolectric.buildActivity(StoreNoticeActivity.class).setup().get();
        EditText reloaded = again.findViewById(R.id.et_store_notice_content);
        Idle.until(() -> reloaded.length() > 0);
        assertEquals("新品到店", reloaded.getText().toString());
    }
}
