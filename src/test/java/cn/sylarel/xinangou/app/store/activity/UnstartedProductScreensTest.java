/*
 * Tests three product editing screens built straight from intents: the label adder, the
 * description editor and the product picture screen. Each one saves through a toolbar menu item
 * with id 0, and the tests read the returned intent from the activity shadow or the toast it shows
 * when it refuses. The picture test goes through the full pick, crop and upload flow by feeding
 * activity results by hand. NATIVE graphics mode applies to every test in the class.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that no code starts; the host opens them by name. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnstartedProductScreensTest extends ScreenTest {

    /**
     * performIdentifierAction(0, 0) acts like a tap on the menu item with id 0, so this only works
     * while the save item keeps that id.
     */
    private static void save(android.app.Activity activity) {
        ((MaterialToolBar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
    }

    @Test
    public void labelsAreAddedFromTheShopsUsualOnes() {
        AddLabelActivity activity = Robolectric.buildActivity(AddLabelActivity.class,
                new Intent(app, AddLabelActivity.class).putExtra("LABEL", "批发")).setup().get();
        ViewGroup usual = activity.findViewById(R.id.ftl_labels_recommend);
        // The shop's usual labels come from the server, and three of them are shown.
        Idle.until(() -> usual.getChildCount() == 3);
        assertEquals("厂家直销", ((TextView) usual.getChildAt(2)).getText().toString());
        usual.getChildAt(0).performClick();
        // Label 0 is the same as the "批发" passed in the LABEL extra, so adding it again is refused
        // with a toast.
        assertEquals("该标签已存在", ShadowToast.getTextOfLatestToast());
        usual.getChildAt(2).performClick();
        save(activity);
        assertTrue(activity.isFinishing());
        // The labels come back comma-joined in the order they were added: the one passed in first,
        // then the one picked.
        assertEquals("批发,厂家直销", shadowOf(activity).getResultIntent().getStringExtra("LABEL"));
    }

    @Test
    public void noLabelIsRefused() {
        // Without a LABEL extra there are no labels, so saving shows tips_label_empty and the
        // screen stays open.
        AddLabelActivity activity = Robolectric.buildActivity(AddLabelActivity.class).setup().get();
        save(activity);
        assertEquals(activity.getString(R.string.tips_label_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePlainDescriptionIsReturned() {
        EditProductDescActivity activity = Robolectric.buildActivity(EditProductDescActivity.class,
                new Intent(app, EditProductDescActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.et_product_desc)).setText("加厚铬钒钢");
        // Five characters typed leave 295, so the counter counts down from a 300-character limit.
        assertEquals("还可输入295字", ((TextView) activity.findViewById(R.id.tv_product_desc_length)).getText().toString());
        save(activity);
        assertEquals("加厚铬钒钢", shadowOf(activity).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void aPickedAndCroppedPictureIsUploadedAndReturned() throws Exception {
        ProductPicturesActivity activity = Robolectric.buildActivity(ProductPicturesActivity.class,
                new Intent(app, ProductPicturesActivity.class)).setup().get();
        ((MaterialToolBar) activity.findViewById(R.id.mtb_product_pictures)).getMenu().performIdentifierAction(0, 0);
        // With no main picture set, saving only shows this toast.
        assertEquals("请上传商品主图", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.apv_product_picture1).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the choice list is the option that starts the gallery pick, as the
        // ACTION_PICK check below confirms.
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(AddProductActivityTest.picture())));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        android.net.Uri output = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // No cropper runs in the test, so the test copies the picture to the EXTRA_OUTPUT path the
        // screen asked for before returning the crop result. Files.copy throws if a file already
        // exists at that path.
        java.nio.file.Files.copy(AddProductActivityTest.picture().toPath(), new java.io.File(output.getPath()).toPath());
        shadowOf(activity).receiveResult(crop.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output));
        cn.sylarel.xinangou.app.store.widgets.AddPictureView main = activity.findViewById(R.id.apv_product_picture1);
        // The picture view only holds a picture once the upload has answered.
        Idle.until(() -> main.getPicture() != null);

        ((MaterialToolBar) activity.findViewById(R.id.mtb_product_pictures)).getMenu().performIdentifierAction(0, 0);
        java.util.List<Picture> pictures = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("PICTURES");
        assertEquals(1, pictures.size());
        // The link must be a file URL on the local server: any port, then /files/, digits,
        // "-product_", a 36-character hex and dash id, and .jpg. Passing the URL as the message
        // prints it if the match fails.
        assertTrue(pictures.get(0).getP(), pictures.get(0).getP().matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+-product_[0-9a-f-]{36}\\.jpg"));
        // the compressed copy is uploaded, not the crop's own output
        assertFalse(pictures.get(0).getP().endsWith(output.getLastPathSegment()));
    }
}
