/*
 * Drives AddProductActivity under Robolectric against the server's seed data. The helpers open the
 * screen and wait for its first load, and they answer the sub-screens the activity starts for a
 * result: name editor, freight settings, picker. Tests then read the product records the server
 * holds. The cases cover adding a product with a real photo, the order of the checks before a
 * save, the shop's product limit, editing, the status changes from the bottom bar, and a video
 * that still needs a photo beside it. New products are looked up as "9003", the id the tests
 * expect the server to give the next product.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.model.event.ProductPriceEvent;
import cn.sylarel.xinangou.app.store.model.response.TransportTemplate;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.widgets.ChooseImageLayout;
import stubs.host.Idle;
import stubs.host.SignIn;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric run real bitmap code, so pictures read from disk carry
 * real pixels for the upload path.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddProductActivityTest extends ScreenTest {

    /**
     * The "id" extra is added only when editing an existing product. The helper returns only after
     * the count label has text, so tests act on a screen that has finished its first load.
     */
    static AddProductActivity open(String productId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddProductActivity.class);
        if (productId != null) {
            intent.putExtra("id", productId);
        }
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.tv_product_main_count);
        Idle.until(() -> count.length() > 0);
        return activity;
    }

    /**
     * Tests treat a null result as "no such product saved", for example "9003" after a refused
     * save.
     */
    static JsonObject product(String id) {
        return Data.find(Data.list(StandInServer.get().data(), "products"), id);
    }

    /** A small real picture on disk, as the device's picker would hand one out. */
    static File picture() throws Exception {
        // A 40×30 PNG, all black, in the temporary directory, written with desktop ImageIO because
        // the test runs on the JVM.
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Must follow the click that started the sub-screen. It takes the next for-result intent,
     * checks the intent's target class, and replays RESULT_OK with the given data as if that
     * screen had answered.
     */
    private static void answer(AddProductActivity activity, Class<?> screen, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    static void fillName(AddProductActivity activity, String name) {
        activity.findViewById(R.id.tr_product_add_name).performClick();
        // The name editor answers with the chosen text in the "value" extra.
        answer(activity, EditProductNameActivity.class, new Intent().putExtra("value", name));
    }

    private static void fillFreight(AddProductActivity activity, String fid, String name) {
        activity.findViewById(R.id.tv_transportation).performClick();
        TransportTemplate template = new TransportTemplate();
        template.setFid(fid);
        template.setFname(name);
        // Freight id "7" is sent as transportion type 1, and any other id is parsed as the type
        // itself, so "0" gives 0. The template carries both the id and the name.
        answer(activity, TransportationSettingActivity.class,
                new Intent().putExtra("transportionType", "7".equals(fid) ? 1 : Integer.parseInt(fid)).putExtra("template", template));
    }

    private static Picture uploaded() {
        // A picture as if the upload had already finished, 40×30 like picture(), so tests can skip
        // the picker by calling uploadImageSuccess.
        return new Picture("http://127.0.0.1/files/1-photo.png", 40, 30);
    }

    @Test
    public void addsAPublicProductWithAWatermarkedPhoto() throws Exception {
        AddProductActivity activity = open(null);
        // The photo: the add tile, "picture" in the popup, then the device's picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ChooseImageLayout photos = activity.findViewById(R.id.cil_product_photos);
        // The last child of ChooseImageLayout is the add tile. Clicking it opens the popup that
        // offers a picture or a video.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The picture is uploaded asynchronously, so the test waits until the layout counts one
        // picture.
        Idle.until(() -> photos.getPicturesCount() == 1);

        fillName(activity, "不锈钢套筒扳手");
        // The price arrives through EventBus as the price screen would post it; the save later
        // stores "12" as the product's price.
        EventBus.getDefault().post(new ProductPriceEvent("10,12:100,11", "把"));
        fillFreight(activity, "7", "华东包邮");
        ((EditText) activity.findViewById(R.id.et_product_add_model)).setText(" TS-12 ");
        // Setting the price and the freight must update their labels. The model's surrounding
        // spaces are trimmed on save and come back as "TS-12".
        assertEquals("已设置价格", ((TextView) activity.findViewById(R.id.tv_product_add_price)).getText().toString());
        assertEquals("华东包邮", ((TextView) activity.findViewById(R.id.tv_transportation)).getText().toString());

        // The public button saves with status 1 and closes the screen when the server accepts.
        activity.findViewById(R.id.ll_product_add_public).performClick();
        Idle.until(activity::isFinishing);
        JsonObject added = product("9003");
        assertEquals("不锈钢套筒扳手", added.get("title").getAsString());
        assertEquals("1", added.get("shopId").getAsString());
        assertEquals(1, added.get("status").getAsInt());
        assertEquals("TS-12", added.get("model").getAsString());
        // The category the editor offers: that of the shop's newest product (门吸).
        assertEquals("143", added.get("sysCateId").getAsString());
        assertEquals("12", added.get("price").getAsString());
        assertEquals(7, added.get("freightId").getAsInt());
        // A main picture URL containing "/files/wm-" marks a watermarked upload; the next line
        // checks that the stored file is not empty.
        assertTrue(added.get("mainPic").getAsString().contains("/files/wm-"));
        assertNotNullFile(added.get("mainPic").getAsString());
    }

    private static void assertNotNullFile(String url) {
        // The server's stored bytes for the URL must be more than zero.
        assertTrue(StandInServer.get().file(url).length > 0);
    }

    /**
     * Each press of the public button reports only the first thing missing, in the order price,
     * main picture, name, freight. Nothing is saved, and the screen stays open.
     */
    @Test
    public void checksPriceThenPictureThenNameThenFreight() {
        AddProductActivity activity = open(null);
        activity.findViewById(R.id.ll_product_add_public).performClick();
        assertEquals("请设置价格", ShadowToast.getTextOfLatestToast());
        // Any price event clears the price check, so the next press stops at the missing picture.
        EventBus.getDefault().post(new ProductPriceEvent("0,-1", ""));
        activity.findViewById(R.id.ll_product_add_public).performClick();
        assertEquals("请上传产品主图", ShadowToast.getTextOfLatestToast());
        activity.uploadImageSuccess(Collections.singletonList(uploaded()));
        activity.findViewById(R.id.ll_product_add_public).performClick();
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());
        fillName(activity, "六角螺母 M8");
        activity.findViewById(R.id.ll_product_add_public).performClick();
        assertEquals("请设置运费", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(product("9003"));
    }

    @Test
    public void theServerRefusesAProductOverTheShopsLimit() {
        // Seller 2's shop may publish at most one product. The server refuses the save, and the
        // screen shows the server's message as a toast and stays open.
        SignIn.signIn(app, "token-seller-2");
        AddProductActivity activity = open(null);
        EventBus.getDefault().post(new ProductPriceEvent("0,-1", "米"));
        activity.uploadImageSuccess(Collections.singletonList(uploaded()));
        fillName(activity, "纯棉帆布 加厚");
        fillFreight(activity, "0", null);
        // The private button takes the same save path as the public one, so the limit applies to
        // private products too.
        activity.findViewById(R.id.ll_product_add_private).performClick();
        Idle.until(() -> "您的店铺最多可发布1件产品，请删除部分产品后再发布".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(product("9003"));
    }

    @Test
    public void editsAProductAndSavesIt() {
        // Editing loads product 9001 and fills the name, category path, product type, freight and
        // price labels from its record.
        AddProductActivity activity = open("9001");
        TextView name = activity.findViewById(R.id.tv_product_add_name);
        Idle.until(() -> name.length() > 0);
        assertEquals("不锈钢活动扳手 8寸", name.getText().toString());
        assertEquals("五金工具/手动工具/扳手", ((TextView) activity.findViewById(R.id.tv_product_add_category)).getText().toString());
        assertEquals("扳手系列", ((TextView) activity.findViewById(R.id.tv_product_add_product_type)).getText().toString());
        assertEquals("华东包邮", ((TextView) activity.findViewById(R.id.tv_transportation)).getText().toString());
        assertEquals("已设置价格", ((TextView) activity.findViewById(R.id.tv_product_add_price)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_product_add_model)).setText("BS-8A");

        // The save button returns RESULT_OK. Only the model changed, so the title, status and type
        // id 301 must come back unchanged.
        activity.findViewById(R.id.btn_product_save).performClick();
        Idle.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject saved = product("9001");
        assertEquals("BS-8A", saved.get("model").getAsString());
        assertEquals("不锈钢活动扳手 8寸", saved.get("title").getAsString());
        assertEquals(1, saved.get("status").getAsInt());
        assertEquals("301", saved.getAsJsonArray("prodTypes").get(0).getAsJsonObject().get("typeId").getAsString());
    }

    /**
     * Accepts the latest AlertDialog, the confirmation each bottom-bar action asks for.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theBottomBarTurnsPrivateAndDeletes() {
        AddProductActivity activity = open("9001");
        // The bottom-bar buttons exist only once the product has loaded, so the test waits until
        // findViewById finds one.
        Idle.until(() -> activity.findViewById(R.id.ll_product_update_change) != null);
        TextView toggle = activity.findViewById(R.id.ll_product_update_change);
        assertEquals("转为私密", toggle.getText().toString());
        toggle.performClick();
        confirm();
        Idle.until(() -> "转为公开".contentEquals(toggle.getText()));
        // Turning the product private sets status 2 and clears isMain, and the button's label
        // flips to the opposite action.
        assertEquals(2, product("9001").get("status").getAsInt());
        assertFalse(product("9001").get("isMain").getAsBoolean());

        // Deleting removes the record from the server and closes the screen with a toast.
        activity.findViewById(R.id.ll_product_update_delete).performClick();
        confirm();
        Idle.until(activity::isFinishing);
        assertEquals("成功删除该产品", ShadowToast.getTextOfLatestToast());
        assertNull(product("9001"));
    }

    @Test
    public void takesOffShelfThenPutsAway() {
        AddProductActivity activity = open("9001");
        Idle.until(() -> activity.findViewById(R.id.ll_product_update_out) != null);
        // Taking the product off the shelf sets status 0 and closes the screen. On reopening, the
        // putaway button appears instead, and using it sets status 1 again.
        activity.findViewById(R.id.ll_product_update_out).performClick();
        confirm();
        Idle.until(activity::isFinishing);
        assertEquals(0, product("9001").get("status").getAsInt());

        AddProductActivity again = open("9001");
        Idle.until(() -> again.findViewById(R.id.ll_product_putaway) != null);
        again.findViewById(R.id.ll_product_putaway).performClick();
        Idle.until(again::isFinishing);
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, product("9001").get("status").getAsInt());
    }

    @Test
    public void aVideoIsCompressedAndUploadedButNeedsAPhotoBeside() throws Exception {
        AddProductActivity activity = open(null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Without this mapping, the ".mp4" file would not be recognised as a video.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        File clip = File.createTempFile("clip", ".mp4");
        // A 1536 KiB clip of zeros. VideoCompress copies it on a background thread and reports
        // progress on the main thread, so the layout is filled only after idling.
        java.nio.file.Files.write(clip.toPath(), new byte[1536 * 1024]);
        activity.chooseImage();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pick_video).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("video/*", pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        ChooseImageLayout photos = activity.findViewById(R.id.cil_product_photos);
        Idle.until(() -> photos.getPicturesCount() == 1);
        assertTrue(photos.getPictures().get(0).isVideo());

        EventBus.getDefault().post(new ProductPriceEvent("0,-1", ""));
        // A product with only a video cannot be published: a dialog asks for at least one picture,
        // and the video stays in the layout.
        activity.findViewById(R.id.ll_product_add_public).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您需要再上传至少1张图片，才可以发布产品噢~",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, photos.getPicturesCount());

        // A save refused for a missing freight keeps the video for the next save.
        activity.uploadImageSuccess(Collections.singletonList(uploaded()));
        fillName(activity, "电钻 演示");
        activity.findViewById(R.id.ll_product_add_public).performClick();
        assertEquals("请设置运费", ShadowToast.getTextOfLatestToast());
        fillFreight(activity, "7", "华东包邮");
        activity.findViewById(R.id.ll_product_add_public).performClick();
        Idle.until(activity::isFinishing);
        // The video URL is stored in its own field, so "pics" holds only the one picture.
        assertTrue(product("9003").get("video").getAsString().contains("/files/"));
        assertEquals(1, product("9003").getAsJsonArray("pics").size());
    }

    /**
     * Removing the video frees its place, and chooseImage must show the picture-or-video popup
     * again.
     */
    @Test
    public void theCornerMarkRemovesTheVideoAndAnotherCanBePicked() {
        AddProductActivity activity = open(null);
        Picture video = uploaded();
        video.setVideo(true);
        activity.uploadVideoSuccess(video, video.getP());
        activity.uploadImageSuccess(Collections.singletonList(uploaded()));
        ChooseImageLayout photos = activity.findViewById(R.id.cil_product_photos);
        ((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, photos.getPicturesCount());
        assertFalse(photos.getPictures().get(0).isVideo());
        activity.chooseImage();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
