/*
 * Checks the online-trade switch. For the default account, a click turns trade on, stores canTrade
 * as 1 and shows a confirmation toast. For a newcomer account with no shop, the save is refused
 * and the switch goes back off.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class StoreDealSettingActivityTest extends ScreenTest {

    @Test
    public void theSwitchOpensTradeAndSaves() {
        StoreSettingActivity summary = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        // Launches through the screen's start helper with 0 as its second argument, so the test
        // runs on the intent that helper builds.
        StoreDealSettingActivity.start(summary, 0);
        StoreDealSettingActivity activity = Robolectric.buildActivity(StoreDealSettingActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        CompoundButton setting = activity.findViewById(R.id.cb_storedeal_setting);
        assertFalse(setting.isChecked());
        setting.performClick();
        // The save follows the click asynchronously; the stored flag is checked first, then the
        // toast.
        Idle.until(() -> shop("1").get("canTrade").getAsInt() == 1);
        Idle.until(() -> "已打开在线交易".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusedSaveTurnsTheSwitchBack() {
        // Switches to a newcomer account whose save the server refuses.
        stubs.host.SignIn.signIn(app, "token-newcomer");
        StoreDealSettingActivity activity = Robolectric.buildActivity(StoreDealSettingActivity.class).setup().get();
        CompoundButton setting = activity.findViewById(R.id.cb_storedeal_setting);
        setting.performClick();
        Idle.until(() -> "您还没有开通店铺".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the switch must not stay checked.
        assertFalse(setting.isChecked());
    }
}
