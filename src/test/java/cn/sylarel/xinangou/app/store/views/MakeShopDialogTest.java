/*
 * Shows MakeShopDialog over a bare activity and checks that tapping its picture starts
 * StoreDataStartActivity and dismisses the dialog.
 */
package cn.sylarel.xinangou.app.store.views;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sylarel.xinangou.app.store.activity.StoreDataStartActivity;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MakeShopDialogTest extends ScreenTest {

    @Test
    public void thePictureOpensTheQuickShopRouteAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before the dialog is built, so the dialog inflates its views
        // under that theme.
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        MakeShopDialog dialog = new MakeShopDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.iv_make_shop).performClick();
        assertEquals(StoreDataStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The dialog closes after starting the screen.
        assertFalse(dialog.isShowing());
    }
}
