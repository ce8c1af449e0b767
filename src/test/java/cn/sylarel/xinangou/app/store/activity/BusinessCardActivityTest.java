package cn.sylarel.xinangou.app.store.activity;

import android.Manifest;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.lib.base.manager.FileManager;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import stubs.host.Idle;
import stubs.host.SignIn;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the business card (BusinessCardActivity). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessCardActivityTest extends ScreenTest {

    /**
     * Builds and resumes the screen, then polls until the company name view holds text, since the
     * card data arrives asynchronously and the assertions that follow read it.
     */
    private BusinessCardActivity open() {
        BusinessCardActivity activity = Robolectric.buildActivity(BusinessCardActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_store_company);
        Idle.until(() -> name.length() > 0);
        return activity;
    }

    @Test
    public void showsTheCardDrawsItsQrLaterAndCachesTheBackground() {
        BusinessCardActivity activity = open();
        assertEquals("王记五金", ((TextView) activity.findViewById(R.id.tv_store_company)).getText().toString());
        assertEquals("完善商铺资料，名片更出彩", ((TextView) activity.findViewById(R.id.tv_store_card_adv)).getText().toString());
        assertTrue(Data.list(StandInServer.get().data(), "shopQrCodes").size() == 0);
        // Without a QR picture yet, the card asks for it three seconds later.
        Idle.until(() -> Data.list(StandInServer.get().data(), "shopQrCodes").size() == 1);
        // The card's background image has to appear in the image cache as cardBg.jpg; the wait
        // fails if the file is never written.
        File cached = new File(FileManager.getInstance().getCacheImageDir(), "cardBg.jpg");
        Idle.until(cached::exists);
    }

    @Test
    public void savesSharesAndEditsTheCard() {
        // Granted before opening so that saving the card image to storage is allowed and the
        // success toast can appear.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BusinessCardActivity activity = open();
        activity.findViewById(R.id.fl_qrcode_save).performClick();
        Idle.until(() -> "名片保存成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.btn_share).performClick();
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        ShareBottomDialog dialog = (ShareBottomDialog) activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog");
        // The share dialog carries its content as a serialized ShareInfo argument, read here to
        // check the title and the card link for shop 1.
        ShareInfo info = (ShareInfo) dialog.getArguments().getSerializable("SHARE_INFO");
        assertEquals("王记五金的商铺名片", info.getTitle());
        assertTrue(info.getTitleUrl().endsWith("pages/card.html?id=1"));

        activity.findViewById(R.id.btn_qrcode_review).performClick();
        String page = shadowOf(activity).getNextStartedActivity().getDataString();
        // The review button starts a view intent whose URL carries the card id, the signed-in
        // seller's token and the ttid.
        assertTrue(page, page.endsWith("pages/card.html?id=1&token=" + SignIn.SELLER + "&ttid=store@android_1.0"));
        activity.findViewById(R.id.tv_shop_edit).performClick();
        assertEquals(StoreSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingTheBackgroundTwiceInASecondIsRefused() {
        BusinessCardActivity activity = open();
        // Runs pending work for 500 ms so the screen is idle before the two quick clicks.
        Idle.settle(500);
        activity.findViewById(R.id.tv_shop_change_bg).performClick();
        // Clears toasts left by the first click, so the assertion sees only what the second click
        // produces.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_shop_change_bg).performClick();
        assertEquals("请不要频繁点击哦~", ShadowToast.getTextOfLatestToast());
    }
}
