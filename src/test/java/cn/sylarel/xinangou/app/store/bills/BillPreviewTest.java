/*
 * Checks the bill preview screen, which loads a picture of the bill into a WebView, and the clause
 * settings screen that feeds that picture. preview() builds the screen for a bill id and waits
 * until the WebView shadow reports a loaded URL. served() then fetches that URL over HTTP so the
 * bytes themselves can be compared. Between previews the tests change the bill or clause records
 * in the server data, and after saving the settings they read those records back.
 */
package cn.sylarel.xinangou.app.store.bills;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.BillPreviewActivity;
import cn.sylarel.xinangou.app.store.activity.BillPreviewSettingActivity;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import stubs.host.Idle;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillPreviewTest extends BillsTest {

    private static String loaded(BillPreviewActivity activity) {
        // getLastLoadedUrl stays null until the screen calls loadUrl, which makes it the readiness
        // signal used by preview().
        return shadowOf((WebView) activity.findViewById(R.id.iv_bill_preview)).getLastLoadedUrl();
    }

    private static BillPreviewActivity preview(String billId) {
        BillPreviewActivity activity = Robolectric.buildActivity(BillPreviewActivity.class,
                new Intent().putExtra("billId", billId)).setup().get();
        Idle.until(() -> loaded(activity) != null);
        return activity;
    }

    private static byte[] served(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            // Reads the whole response body; an HTTP error makes openStream throw, so the test
            // fails rather than comparing an empty array.
            return in.readAllBytes();
        }
    }

    @Test
    public void showsTheServedPictureAndSendsItsLinkOrThePdfs() throws Exception {
        BillPreviewActivity activity = preview("b2");
        String picture = loaded(activity);
        byte[] png = served(picture);
        // Compares the first four bytes with the PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        activity.findViewById(R.id.btn_bill_preview_send_to_customer).performClick();
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        ShareInfo share = (ShareInfo) activity.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog")
                .getArguments().getSerializable("SHARE_INFO");
        String link = share.getTitleUrl();
        // The picture URL is encoded twice and every "%25" is then turned back into "%", which
        // equals a single encoding except that a "+" from the first pass becomes "%2B". For
        // example, a space becomes "+" after one encode and "%2B" after this chain.
        assertTrue(link, link.contains("img=" + URLEncoder.encode(URLEncoder.encode(picture, "utf-8"), "utf-8").replace("%25", "%")));
        // The share link serves exactly the same bytes as the previewed picture.
        assertArrayEquals(png, served(link));
    }

    @Test
    public void thePictureDrawsTheChineseTextAndTheBankCardTheSettingsShow() throws Exception {
        byte[] seeded = served(loaded(preview("b2")));
        // Other characters of the same count: drawn as boxes, they would give the same picture.
        bill("b2").addProperty("customerName", "长城门窗");
        byte[] renamed = served(loaded(preview("b2")));
        assertFalse(Arrays.equals(seeded, renamed));
        // Clearing the bank card on shop 1's clause record changes the picture again, which shows
        // the card is drawn. get(0) throws if shop 1 has no clause record.
        Data.where(Data.list(StandInServer.get().data(), "billClauses"), "shopId", "1").get(0).addProperty("bankCard", "");
        assertFalse(Arrays.equals(renamed, served(loaded(preview("b2")))));
    }

    @Test
    public void savesTheClauseSettingsAndAsksForANewPreview() {
        BillPreviewSettingActivity activity = Robolectric.buildActivity(BillPreviewSettingActivity.class).setup().get();
        EditText clause = activity.findViewById(R.id.tv_clause);
        // The clause text fills only after the settings load answers.
        Idle.until(() -> clause.length() > 0);
        assertEquals("货物签收后七日内可退换。", clause.getText().toString());
        assertEquals("6222000000000001", ((TextView) activity.findViewById(R.id.et_bank)).getText().toString());

        // This click is what makes display stored as false, as checked at the end.
        activity.findViewById(R.id.ivSelected).performClick();
        clause.setText("款到发货");
        ((EditText) activity.findViewById(R.id.et_bank)).setText("6222000000000002");
        activity.findViewById(R.id.btn_bill_preview_savesetting).performClick();
        // Both conditions are needed: the latest dialog can be an AlertDialog that is not yet
        // showing.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置已成功保存，请重新预览", ((TextView) saved.findViewById(android.R.id.message)).getText().toString());
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the saved message closes the settings screen.
        Idle.until(activity::isFinishing);

        JsonObject stored = Data.where(Data.list(StandInServer.get().data(), "billClauses"), "shopId", "1").get(0);
        assertEquals("款到发货", stored.get("content").getAsString());
        assertFalse(stored.get("display").getAsBoolean());
        assertEquals("6222000000000002", stored.get("bankCard").getAsString());
    }
}
