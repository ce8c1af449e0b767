package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.app.store.Photos;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import stubs.host.Idle;
import stubs.host.SignIn;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the make-shop intro (MakeShopTipActivity) and quick shop opening (StoreDataStartActivity). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeShopActivityTest extends ScreenTest {

    @Test
    public void signedOutTheIntroSendsTheUserToLogin() {
        // An empty token counts as signed out, so the make button shows a toast and opens the
        // login deep link instead of the form.
        PreferencesUtils.putString(app, AccountManager.KEY_TOKEN, "");
        MakeShopTipActivity tip = Robolectric.buildActivity(MakeShopTipActivity.class).setup().get();
        tip.findViewById(R.id.ib_shop_make).performClick();
        assertEquals("还没有登录，请先登录哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("sylarel://userLogin"), shadowOf(tip).getNextStartedActivity().getData());
    }

    @Test
    public void aNewcomerOpensAShopWithIconAndTheIntroCloses() throws Exception {
        SignIn.signIn(app, "token-newcomer");
        MakeShopTipActivity tip = Robolectric.buildActivity(MakeShopTipActivity.class).setup().get();
        tip.findViewById(R.id.ib_shop_make).performClick();
        // The form is started for a result; the test builds it from that same intent so the result
        // code can be checked later.
        Intent started = shadowOf(tip).getNextStartedActivityForResult().intent;
        assertEquals(StoreDataStartActivity.class.getName(), started.getComponent().getClassName());

        StoreDataStartActivity start = Robolectric.buildActivity(StoreDataStartActivity.class, started).setup().get();
        // The picked photo goes to the square crop, whose output is uploaded as the icon.
        start.findViewById(R.id.rl_storedata_pic).performClick();
        // Runs the click's posted work so the gallery request exists before Photos answers it.
        Idle.settle(0);
        File photo = Photos.pickFromGallery(start);
        Intent crop = shadowOf(start).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop screen runs in the test, so the picked photo is copied by hand to the crop's
        // output file and returned with RESULT_OK.
        Files.copy(photo.toPath(), new File(output.getPath()).toPath());
        shadowOf(start).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // Waits until the icon upload shows up in the server data as a pending shop icon.
        Idle.until(() -> StandInServer.get().data().toString().contains("pendingShopIcon"));
        fill(start, "新开五金", "张三", "13900000000");
        // Lets 300 ms of pending work run before the category dialog is opened.
        Idle.settle(300);
        pickFirstCategory(start);
        start.findViewById(R.id.btn_startstore).performClick();
        Idle.until(start::isFinishing);

        // The form finishes with RESULT_OK, and the server's new shop has the typed name, an
        // uploaded icon URL and the first category's id, 1.
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        JsonObject shop = shop(ShopManager.getInstance().getShopId());
        assertEquals("新开五金", shop.get("name").getAsString());
        assertTrue(shop.get("icon").getAsString().contains("avatar"));
        assertEquals("1", shop.getAsJsonObject("manager").get("sysCates").getAsString());
        // Saving the refreshed seller tells the intro that the account changed: it closes.
        assertTrue(tip.isFinishing());

        // The source information shows the first-level category the opening stored.
        StoreDataMessageActivity message = Robolectric.buildActivity(StoreDataMessageActivity.class).setup().get();
        TextView category = message.findViewById(R.id.tv_store_category);
        Idle.until(() -> category.length() > 0);
        assertEquals("五金工具", category.getText().toString());
    }

    @Test
    public void theServerRefusesASecondShopAndAMissingField() {
        // Built without switching accounts, this runs as the account the test starts with; the
        // server answers that a shop is already open, and the form stays.
        StoreDataStartActivity start = Robolectric.buildActivity(StoreDataStartActivity.class).setup().get();
        fill(start, "王记二店", "王建国", "13800000001");
        Idle.settle(300);
        pickFirstCategory(start);
        start.findViewById(R.id.btn_startstore).performClick();
        Idle.until(() -> "您已经开通了店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(start.isFinishing());

        // Switching to the newcomer token gives an account with no shop, so only the missing
        // category can block this second form.
        SignIn.signIn(app, "token-newcomer");
        StoreDataStartActivity newcomer = Robolectric.buildActivity(StoreDataStartActivity.class).setup().get();
        fill(newcomer, "新开五金", "张三", "13900000000");
        // A category ticked in a dialog that is then dismissed is not taken.
        Idle.settle(300);
        newcomer.findViewById(R.id.tv_store_category).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.cancel();
        newcomer.findViewById(R.id.btn_startstore).performClick();
        Idle.until(() -> "请填写经营类目".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(newcomer.isFinishing());
        // No shop was created, so the shop id stays empty.
        assertEquals("", ShopManager.getInstance().getShopId());
    }

    /**
     * Types the shop name, contact name and contact phone into the form's three fields.
     */
    private static void fill(Activity activity, String name, String contact, String phone) {
        ((EditText) activity.findViewById(R.id.et_storedata_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_storedata_username)).setText(contact);
        ((EditText) activity.findViewById(R.id.et_storedata_userphone)).setText(phone);
    }

    /** Ticks the first category in the category dialog and confirms it. */
    private static void pickFirstCategory(Activity activity) {
        // Clicking the label opens the latest dialog, a list whose first item is ticked and then
        // confirmed with the positive button; settle(0) lets the label update before it is
        // checked.
        TextView category = activity.findViewById(R.id.tv_store_category);
        category.performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.settle(0);
        assertEquals("五金工具", category.getText().toString());
    }
}
