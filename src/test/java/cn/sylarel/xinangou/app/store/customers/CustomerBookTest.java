package cn.sylarel.xinangou.app.store.customers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.AddCustomerActivity;
import cn.sylarel.xinangou.app.store.activity.ChooseCustomerActivity;
import cn.sylarel.xinangou.app.store.activity.CustomerPreviewActivity;
import cn.sylarel.xinangou.app.store.activity.MultiContactPickerActivity;
import cn.sylarel.xinangou.app.store.activity.SearchBillActivity;
import cn.sylarel.xinangou.app.store.bills.BillsTest;
import cn.sylarel.xinangou.app.store.model.response.CustomerGroup;
import stubs.host.Idle;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerBookTest extends BillsTest {

    /** The texts of the rows shown: group letters and company names. */
    private static List<String> rows(RecyclerView list) {
        // Measure specs of 0 mean UNSPECIFIED with no size, and the explicit layout to 720 by 4000
        // then makes the list create views for every row that fits.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A header row carries android.R.id.text1 and a customer row does not, so the lookup
            // decides which text the row contributes.
            TextView header = row.findViewById(android.R.id.text1);
            rows.add((header != null ? header : (TextView) row.findViewById(R.id.tv_customer_company)).getText().toString());
        }
        return rows;
    }

    @Test
    public void picksACustomerFromTheBookGroupedByLetter() {
        ChooseCustomerActivity activity = Robolectric.buildActivity(ChooseCustomerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_customer);
        // Customers load asynchronously, so the test polls until both headers and both companies
        // are laid out.
        Idle.until(() -> rows(list).size() == 4);
        // Each letter header comes before the companies filed under it, which makes two groups of
        // one customer each.
        assertEquals("[A, 安达五金, B, 博远装饰]", rows(list).toString());

        EditText words = activity.findViewById(R.id.et_customer_words);
        words.setText("138000000");
        // Firing IME_ACTION_SEARCH on the field runs the search the way the keyboard's search key
        // would.
        words.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The phone-number search still matches both customers, so the same four rows come back.
        Idle.until(() -> rows(list).size() == 4);

        // Index 3 is the 博远装饰 row, whose customer id is "2".
        list.getChildAt(3).performClick();
        // The book closes through a post delayed by 100 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The activity only starts finishing after the delayed post runs, which is why the looper
        // is advanced by 100 ms before this wait.
        Idle.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen customer returns as a Serializable extra under "customer".
        CustomerGroup.CustomerBean bean = (CustomerGroup.CustomerBean) shadowOf(activity).getResultIntent().getSerializableExtra("customer");
        assertEquals("2", bean.getId());
    }

    @Test
    public void addingRefusesAnEmptyCompanyABadMailOrAnUnboughtServiceThenSaves() {
        AddCustomerActivity activity = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        activity.findViewById(R.id.btn_customer_add).performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_customer_company)).setText("长城门窗");
        ((EditText) activity.findViewById(R.id.et_customer_email)).setText("changcheng@");
        activity.findViewById(R.id.btn_customer_add).performClick();
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_customer_email)).setText("cc@example.com");
        ((EditText) activity.findViewById(R.id.et_customer_address)).setText("北环路1号");
        activity.findViewById(R.id.btn_customer_add).performClick();
        // The service check needs a server round trip, so the toast is awaited instead of read at
        // once.
        Idle.until(() -> "服务已到期，请购买后使用".equals(ShadowToast.getTextOfLatestToast()));

        payForBillService();
        // The same form is submitted again without changes once the service is paid.
        activity.findViewById(R.id.btn_customer_add).performClick();
        Idle.until(activity::isFinishing);
        JsonObject added = contact("4");
        assertEquals("长城门窗", added.get("companyName").getAsString());
        assertEquals("北环路1号", added.get("address").getAsString());
        // The shopId is stored even though the form has no field for it.
        assertEquals("1", added.get("shopId").getAsString());
    }

    @Test
    public void showsACardEditsItAndOpensTheCustomersBills() {
        // The card takes the customer id as the "CUSTOMER" string extra.
        CustomerPreviewActivity card = Robolectric.buildActivity(CustomerPreviewActivity.class,
                new Intent().putExtra("CUSTOMER", "2")).setup().get();
        TextView company = card.findViewById(R.id.tv_customer_company);
        // The card fills in after its load, so the test waits until the company text is non-empty.
        Idle.until(() -> company.length() > 0);
        assertEquals("博远装饰", company.getText().toString());
        // Customer 2 shows a WeChat row and hides the email row.
        assertEquals(View.VISIBLE, card.findViewById(R.id.tr_customer_wechat).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tr_customer_email).getVisibility());

        card.findViewById(R.id.tv_customer_edit).performClick();
        // The edit screen is built from the very intent the card started, so it receives exactly
        // the extras the card passes.
        AddCustomerActivity edit = Robolectric.buildActivity(AddCustomerActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.et_customer_name);
        assertEquals("李博", name.getText().toString());
        name.setText("李远");
        edit.findViewById(R.id.btn_customer_add).performClick();
        Idle.until(edit::isFinishing);
        TextView contact = card.findViewById(R.id.tv_customer_name);
        // The card shows the new name only after it reloads, once the edit screen has finished.
        Idle.until(() -> "李远".equals(contact.getText().toString()));

        // The order row opens SearchBillActivity for this customer's bills.
        card.findViewById(R.id.tr_customer_order).performClick();
        Intent bills = shadowOf(card).getNextStartedActivity();
        assertEquals(SearchBillActivity.class.getName(), bills.getComponent().getClassName());
    }

    /** The phone's contacts: two people, the first with two numbers. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The rows' values fill the columns the caller requested, by position.
            MatrixCursor cursor = new MatrixCursor(projection);
            // These two rows share id 7, so one person has two numbers.
            cursor.addRow(new Object[]{7L, "张三", "+86 138-0000-0009"});
            cursor.addRow(new Object[]{7L, "张三", "010-12345"});
            cursor.addRow(new Object[]{8L, "Alice", "555"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importsOnlyTheTickedContactsNameAndFirstNumber() {
        payForBillService();
        // Registering under the authority "com.android.contacts" routes the picker's contact
        // queries to PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        MultiContactPickerActivity activity = Robolectric.buildActivity(MultiContactPickerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_contacts);
        // The three cursor rows collapse to two entries because the rows with id 7 merge.
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        // Alice is shown first, before 张三.
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.tvContactName)).getText().toString());

        // Index 1 is 张三, the only contact ticked.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_import).performClick();
        Idle.until(activity::isFinishing);
        List<JsonObject> imported = Data.where(Data.list(StandInServer.get().data(), "contacts"), "contact", "张三");
        assertEquals(1, imported.size());
        // Only the first number, "+86 138-0000-0009", is stored, reduced to its digits as
        // "8613800000009"; "010-12345" is not imported.
        assertEquals("8613800000009", imported.get(0).get("mobile").getAsString());
        // Alice was not ticked, so no record of hers is created.
        assertTrue(Data.where(Data.list(StandInServer.get().data(), "contacts"), "contact", "Alice").isEmpty());
    }
}
