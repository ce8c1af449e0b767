/*
 * Drives the shop settings screen under Robolectric against the server from StandInServer,
 * checking the summary rows for two seeded sellers and where the preview, certification and trade
 * rows lead. Every test builds the activity with setup() and then waits with Idle.until for the
 * shop name to be filled, since the rows are set by a load that answers later. The second test
 * keeps the ActivityController so it can pause and resume the screen after changing the seed data
 * through shop("1"), which shows the summary being fetched again.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.host.Idle;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreSettingActivityTest extends ScreenTest {

    /**
     * Casts the found view to TextView, so an id that names any other kind of view fails with a
     * ClassCastException rather than returning text.
     */
    private static String text(StoreSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopAndOpensPreviewAndCertificationOutward() {
        StoreSettingActivity activity = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        // A non-empty shop name is the sign that the summary load has answered; the other rows are
        // read straight after it.
        Idle.until(() -> text(activity, R.id.tv_store_name).length() > 0);
        assertEquals("王记五金", text(activity, R.id.tv_store_name));
        assertEquals("地址：浙江省金华市义乌市福田路105号", text(activity, R.id.tv_store_address));
        assertEquals("完善商铺信息", text(activity, R.id.tv_store_complete));
        assertEquals("未设置", text(activity, R.id.tv_store_paysetting));
        assertEquals("已认证", text(activity, R.id.tv_store_renzheng));
        assertEquals("已设置", text(activity, R.id.tv_store_contact));
        assertEquals("已设置", text(activity, R.id.tv_store_bank));

        activity.findViewById(R.id.tv_store_priview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        // Only the start of the preview link is fixed, so the test checks the "id" query parameter
        // and a startsWith prefix rather than comparing the whole string.
        assertEquals("1", preview.getData().getQueryParameter("id"));
        assertTrue(preview.getDataString().startsWith(StandInServer.get().url() + "pages/shop.html"));
        activity.findViewById(R.id.ll_store_renzheng).performClick();
        assertEquals(StandInServer.get().url() + "pages/certification.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theTradeRowOpensTheSettingAndTheSummaryReloadsOnReturn() {
        ActivityController<StoreSettingActivity> controller = Robolectric.buildActivity(StoreSettingActivity.class).setup();
        StoreSettingActivity activity = controller.get();
        Idle.until(() -> text(activity, R.id.tv_store_name).length() > 0);
        Idle.settle(1000); // the loads of onCreate and onResume both answer
        activity.findViewById(R.id.ll_store_paysetting).performClick();
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDealSettingActivity.class.getName(), deal.getComponent().getClassName());
        // The default of -1 makes a missing "canTrade" extra fail the check; 0 matches the unset
        // trade row this seller shows in the first test.
        assertEquals(0, deal.getIntExtra("canTrade", -1));

        // The has() check must come first, because getAsJsonArray on a missing key yields null and
        // size() would then throw.
        Idle.until(() -> shop("1").has("flushed") && shop("1").getAsJsonArray("flushed").size() > 0);
        // The shop is renamed in the server data itself, so the new name can only reach the screen
        // through a fresh load on resume.
        shop("1").addProperty("name", "王记五金城");
        controller.pause().resume();
        Idle.until(() -> "您暂未打开在线交易".equals(text(activity, R.id.tv_store_paysetting)));
        assertEquals("王记五金城", text(activity, R.id.tv_store_name));
    }

    @Test
    public void anOpenedTradeAnUncertifiedShopAndNoContactShowAsSuch() {
        // Signs in as a second seller whose seed data has trade open, no certification and no
        // contact or bank details.
        stubs.host.SignIn.signIn(app, "token-seller-2");
        StoreSettingActivity activity = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        Idle.until(() -> text(activity, R.id.tv_store_name).length() > 0);
        assertEquals("已打开在线交易", text(activity, R.id.tv_store_paysetting));
        assertEquals("未认证", text(activity, R.id.tv_store_renzheng));
        assertEquals("未设置", text(activity, R.id.tv_store_contact));
        assertEquals("未设置", text(activity, R.id.tv_store_bank));
        // With no address stored, only the label prefix is left in the row.
        assertEquals("地址：", text(activity, R.id.tv_store_address));
    }
}
