/*
 * Drives the bill editing screen and the bill product line screen against server data prepared by
 * BillsTest. A new bill opens with an empty billId and an existing one with its id. Customers come
 * back as a CustomerBean in an activity result, product lines are entered on BillProductActivity
 * built with position -1, and pictures go through the ChooseImageLayout picker. The tests then
 * check the saved record through bill(), including the refusal to save before payForBillService
 * and the checks on customer and amount. Bill numbers depend on today's date, so one test seeds a
 * bill numbered for today to check that the sequence continues.
 */
package cn.sylarel.xinangou.app.store.bills;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.BillProductActivity;
import cn.sylarel.xinangou.app.store.activity.BillingActivity;
import cn.sylarel.xinangou.app.store.model.response.CustomerGroup;
import cn.sylarel.xinangou.lib.base.widgets.ChooseImageLayout;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingTest extends BillsTest {

    private static BillingActivity openBill(String id) {
        // An empty billId opens a new bill; a saved new bill then appears as b4 in these tests.
        Intent intent = new Intent().putExtra("billId", id);
        return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void writesANewBillWithACustomerFromTheBookAndAProductLineOnceTheServiceIsBought() {
        BillingActivity billing = openBill("");
        Idle.until(() -> text(billing, R.id.tv_billing_bill_NO).length() > 0);

        billing.findViewById(R.id.ll_billing_customer_name).performClick();
        Intent choose = shadowOf(billing).getNextStartedActivityForResult().intent;
        // Gson fills only id and companyName, which are enough for the screen to show and store
        // the customer.
        CustomerGroup.CustomerBean bean = new Gson().fromJson("{\"id\":\"2\",\"companyName\":\"博远装饰\"}", CustomerGroup.CustomerBean.class);
        // The result is delivered against the same intent the screen started for a result, so it
        // reaches that request's onActivityResult.
        shadowOf(billing).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("customer", bean));
        assertEquals("博远装饰", text(billing, R.id.tv_billing_customer_name));

        BillProductActivity product = Robolectric.buildActivity(BillProductActivity.class,
                new Intent().putExtra("position", -1)).setup().get();
        ((EditText) product.findViewById(R.id.et_bill_product_name)).setText("铰链");
        ((EditText) product.findViewById(R.id.et_bill_product_box_num)).setText("3");
        ((EditText) product.findViewById(R.id.et_bill_product_per_box_num)).setText("4");
        ((EditText) product.findViewById(R.id.et_bill_product_price)).setText("2.5");
        // 3 boxes of 4 give a total of 12, and 12 at 2.5 gives 30.00, shown with two decimals.
        assertEquals("12", text(product, R.id.et_bill_product_total_num));
        assertEquals("30.00", text(product, R.id.et_bill_product_total_price));
        product.findViewById(R.id.btn_bill_product_sure).performClick();
        Idle.until(product::isFinishing);
        // The test passes no result for the product screen, so the new line reaches the billing
        // screen through state the two screens share.
        assertEquals("30.00", text(billing, R.id.et_billing_amount));
        assertEquals("总量: 12", text(billing, R.id.tv_billing_total_num));

        billing.findViewById(R.id.btn_billing_save).performClick();
        // Before the service is bought, saving only shows this toast.
        Idle.until(() -> "服务已到期，请购买后使用".equals(ShadowToast.getTextOfLatestToast()));
        payForBillService();
        billing.findViewById(R.id.btn_billing_save).performClick();
        Idle.until(billing::isFinishing);
        // The saved bill takes id b4, the next one after the seeded b1 to b3.
        JsonObject saved = bill("b4");
        assertEquals("博远装饰", saved.get("customerName").getAsString());
        assertEquals("2", saved.get("customerId").getAsString());
        assertEquals(30.0, saved.get("amount").getAsDouble(), 0);
        assertEquals("铰链", saved.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsName").getAsString());
    }

    @Test
    public void aNewBillNumberFollowsTheNumbersIssuedTodayWhateverTheirBillsDates() {
        // Formats today's date in the default time zone, the same way the expected prefix is
        // built.
        String today = "XS" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The copy keeps b1's other fields, so only its number says today, while its own date
        // fields stay as they were.
        JsonObject earlier = bill("b1").deepCopy();
        earlier.addProperty("id", "b9");
        earlier.addProperty("billNo", today + "001");
        bills().add(earlier);
        BillingActivity billing = openBill("");
        Idle.until(() -> text(billing, R.id.tv_billing_bill_NO).length() > 0);
        // With today's "001" already issued, the next number is "002".
        assertEquals(today + "002", text(billing, R.id.tv_billing_bill_NO));
    }

    @Test
    public void attachesUploadedPicturesToTheBill() throws Exception {
        // The permissions are granted up front, so the picker is reached without any permission
        // dialog in the test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = File.createTempFile("receipt", ".jpg", app.getCacheDir());
        // These three bytes are what the uploaded file is checked against later: its first byte
        // must be 1.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        BillingActivity billing = openBill("b2");
        RecyclerView lines = billing.findViewById(R.id.rv_billing_product);
        Idle.until(() -> lines.getAdapter().getItemCount() == 1);
        ChooseImageLayout pictures = billing.findViewById(R.id.choose_img_layout_billing);
        for (int picked = 1; picked <= 2; picked++) {
            // The last child of the layout is the add control, and clicking it starts a picker for
            // a result.
            pictures.getChildAt(pictures.getChildCount() - 1).performClick();
            Intent picker = shadowOf(billing).getNextStartedActivityForResult().intent;
            shadowOf(billing).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
            // The lambda needs an effectively final copy of the loop counter.
            int count = picked;
            Idle.until(() -> pictures.getPicturesCount() == count);
        }
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pictures.getPicturesCount());

        billing.findViewById(R.id.btn_billing_save).performClick();
        Idle.until(billing::isFinishing);
        // Only the remaining picture is saved into the bill's pics array.
        assertEquals(1, bill("b2").getAsJsonArray("pics").size());
        String url = bill("b2").getAsJsonArray("pics").get(0).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            // Reading 1 as the first served byte shows the upload holds the photo's own bytes.
            assertEquals(1, in.read());
        }
    }

    @Test
    public void refusesToSaveWithoutCustomerOrAmount() {
        BillingActivity billing = openBill("");
        Idle.until(() -> text(billing, R.id.tv_billing_bill_NO).length() > 0);
        billing.findViewById(R.id.btn_billing_save).performClick();
        // The customer is checked before the amount, so with both missing only the customer hint
        // shows.
        assertEquals(billing.getString(R.string.billing_choose_customer_hint), ShadowToast.getTextOfLatestToast());

        ((TextView) billing.findViewById(R.id.tv_billing_customer_name)).setText("安达五金");
        billing.findViewById(R.id.btn_billing_save).performClick();
        assertEquals("请输入订单总额", ShadowToast.getTextOfLatestToast());
        // No bill b4 is written after either refusal.
        assertNull(bill("b4"));
    }

    @Test
    public void opensAnExistingBillWithItsLines() {
        BillingActivity billing = openBill("b1");
        RecyclerView lines = billing.findViewById(R.id.rv_billing_product);
        // Bill b1 has two product lines in the seed data.
        Idle.until(() -> lines.getAdapter().getItemCount() == 2);
        assertEquals("安达五金", text(billing, R.id.tv_billing_customer_name));
        assertEquals("420.00", text(billing, R.id.et_billing_amount));
        assertEquals("XS20261201001", text(billing, R.id.tv_billing_bill_NO));
    }

    @Test
    public void aPickedSuggestionLoadsThatProductAfterTyping() {
        // A later line of the same goods without its details, as the sales seed records them.
        bills().add(JsonParser.parseString("{\"id\": \"b9\", \"shopId\": \"1\", \"goods\": [{\"goodsName\": \"不锈钢合页\", \"totalNum\": 1}]}"));
        BillProductActivity product = Robolectric.buildActivity(BillProductActivity.class,
                new Intent().putExtra("position", -1)).setup().get();
        AutoCompleteTextView name = product.findViewById(R.id.et_bill_product_name);
        // The adapter is set once the product suggestions have loaded.
        Idle.until(() -> name.getAdapter() != null);
        name.setText("合");
        // Only one suggestion matches the typed character.
        Idle.until(() -> name.getAdapter().getCount() == 1);
        // The dropdown is never shown in the test, so a ListView over the same adapter is passed
        // as the parent; a listener that reads the item from its parent then finds suggestion 0.
        ListView dropDown = new ListView(product);
        dropDown.setAdapter(name.getAdapter());
        name.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        Idle.until(() -> text(product, R.id.et_bill_product_NO).length() > 0);
        // The number, box size, unit and size fields are filled from a product record that has
        // them.
        assertEquals("HY-02", text(product, R.id.et_bill_product_NO));
        assertEquals("10", text(product, R.id.et_bill_product_per_box_num));
        assertEquals("个", text(product, R.id.et_bill_product_num_unit));
        assertEquals("4寸", text(product, R.id.et_bill_product_size));
    }
}
