/*
 * Tests a shop's online customers: the list and its entry points for adding, the detail screen
 * with editing, deletion, chat and profile links, and adding a buyer as a customer. The screens
 * are chained by building each activity from the intent the previous one started, and a result is
 * handed back with receiveResult. next waits for a started activity before consuming it, since
 * many starts follow a server call. Before the add tests, the list holds one customer, buyer 2002;
 * one test signs in with another seller's token to reach an empty list. Server state is checked
 * through customers("1").
 */
package cn.sylarel.xinangou.app.store.buyers;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.CustomerInfoActivity;
import cn.sylarel.xinangou.app.store.activity.CustomerListActivity;
import cn.sylarel.xinangou.app.store.activity.EditCustomerActivity;
import cn.sylarel.xinangou.app.store.activity.FansListActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorInfoActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorListActivity;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import stubs.host.Idle;
import stubs.host.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineCustomersTest extends BuyerScreenTest {

    private static Intent next(Activity activity) {
        // peek polls without consuming, so the intent is still there for getNextStartedActivity.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static CustomerInfoActivity openCustomerFromTheList() {
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        RecyclerView rows = rows(list, 1);
        // A click on the only row opens the details; the next step waits until the customer's name
        // has loaded.
        rows.getLayoutManager().findViewByPosition(0).performClick();
        CustomerInfoActivity activity = Robolectric.buildActivity(CustomerInfoActivity.class, next(list)).setup().get();
        Idle.until(() -> "刘经理".equals(text(activity, R.id.tv_shop_name)));
        return activity;
    }

    @Test
    public void theListShowsTheCustomersAndThePlusOffersWhereToAddFrom() {
        CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        rows(activity, 1);
        assertEquals("刘经理", text(activity, R.id.tv_nickname));
        assertEquals("广州联合五金批发部", text(activity, R.id.tv_name));
        MaterialToolBar toolBar = activity.findViewById(R.id.toolbar);
        // With customers present, the add item shows in the toolbar.
        assertTrue(toolBar.getMenu(R.id.menu_add).isVisible());

        toolBar.getMenu().performIdentifierAction(R.id.menu_add, 0);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The popup's "from visitor" choice leads to VisitorListActivity.
        popup.getContentView().findViewById(R.id.tv_from_visitor).performClick();
        assertEquals(VisitorListActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void withoutCustomersTheEmptyViewOffersWhereToAddFrom() {
        // This seller has no customers, so the empty view appears in place of the list.
        SignIn.signIn(app, "token-seller-2");
        CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        Idle.until(() -> activity.findViewById(R.id.btn_from_fans) != null && activity.findViewById(R.id.btn_from_fans).isShown());
        // With an empty list the add item is hidden, and the empty view's buttons take its place.
        assertTrue(!((MaterialToolBar) activity.findViewById(R.id.toolbar)).getMenu(R.id.menu_add).isVisible());
        activity.findViewById(R.id.btn_from_fans).performClick();
        assertEquals(FansListActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void editingTheNotesAsksToSaveOnBackAndTheDetailsShowThem() {
        CustomerInfoActivity info = openCustomerFromTheList();
        assertEquals("刘经理（广州）", text(info, R.id.tv_name));
        assertEquals("每月进货一次", text(info, R.id.tv_detail));

        info.findViewById(R.id.tv_phone).performClick();
        // The phone field opens the editor for a result, so its intent comes from the for-result
        // queue.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        EditCustomerActivity edit = Robolectric.buildActivity(EditCustomerActivity.class, intent).setup().get();
        EditText phone = edit.findViewById(R.id.et_phone);
        // The editor loads the current phone asynchronously, and the add button is gone when
        // editing an existing customer.
        Idle.until(() -> "13900000002".equals(phone.getText().toString()));
        assertEquals(View.GONE, edit.findViewById(R.id.btn_add).getVisibility());
        // The surrounding spaces are trimmed on save: the server stores 13911112222.
        phone.setText(" 13911112222 ");
        ((MaterialToolBar) edit.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        // The toolbar's first child acts as back; backing out with unsaved changes asks to save,
        // and the positive button saves and finishes with RESULT_OK.
        press(dialog("是否保存本次更改?"), DialogInterface.BUTTON_POSITIVE);
        Idle.until(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("13911112222", customers("1").get(0).get("mobile").getAsString());

        // The two activities were built separately, so the result is delivered by hand; the
        // details then reload and show the new phone.
        shadowOf(info).receiveResult(intent, Activity.RESULT_OK, null);
        Idle.until(() -> "13911112222".equals(text(info, R.id.tv_phone)));
    }

    @Test
    public void deletingACustomerClosesTheDetails() {
        CustomerInfoActivity info = openCustomerFromTheList();
        MaterialToolBar toolBar = info.findViewById(R.id.toolbar);
        // Delete is the first menu item on the details, as on the profile screen.
        toolBar.getMenu().performIdentifierAction(toolBar.getMenu().getItem(0).getItemId(), 0);
        press(dialog("是否确定删除该客户？"), DialogInterface.BUTTON_POSITIVE);
        // After a confirmed delete the details close, and the server holds no customer for shop 1.
        Idle.until(info::isFinishing);
        assertEquals("已成功删除客户", ShadowToast.getTextOfLatestToast());
        assertTrue(customers("1").isEmpty());
    }

    @Test
    public void detailsOpenThePurchasersProfileAndTheChat() {
        CustomerInfoActivity info = openCustomerFromTheList();
        info.findViewById(R.id.btn_chat).performClick();
        // Chat opens the session of the customer's IM account, im-2002.
        assertEquals("sylarel://session?accid=im-2002", next(info).getDataString());

        info.findViewById(R.id.tv_purchaser_info).performClick();
        // The profile opens for a result and gets the buyer id as a String extra.
        Intent profile = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(VisitorInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2002", profile.getStringExtra("id"));
    }

    private static EditCustomerActivity add(String buyerId) {
        // As the route sylarel://addMyCustomer hands its query on: String extras.
        Intent intent = new Intent().putExtra("buyerBizId", buyerId).putExtra("source", "1");
        // The editor opens in add mode for that buyer, with source "1".
        return Robolectric.buildActivity(EditCustomerActivity.class, intent).setup().get();
    }

    @Test
    public void aBuyerIsAddedAsCustomerThenTheListCanBeOpened() {
        EditCustomerActivity activity = add("2003");
        // The editor first loads the buyer's nickname; the entered name then becomes the
        // customer's remark.
        Idle.until(() -> "陈老板".equals(text(activity, R.id.tv_nickname)));
        ((EditText) activity.findViewById(R.id.et_name)).setText("陈总");
        activity.findViewById(R.id.btn_add).performClick();
        // Confirming the success dialog, whose text comes from resources, opens the customer list.
        press(dialog(activity.getString(R.string.add_customer_success)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(CustomerListActivity.class.getName(), next(activity).getComponent().getClassName());
        // The existing customer sits at index 0, so the new one is appended at index 1.
        JsonObject added = customers("1").get(1);
        assertEquals("2003", added.get("buyerId").getAsString());
        assertEquals("陈总", added.get("remark").getAsString());
        assertEquals("1", added.get("source").getAsString());
    }

    @Test
    public void aGuestCannotBeAddedAndTheScreenSaysWhy() {
        // Buyer 2005 is a guest; confirming the dialog closes the editor, and shop 1 keeps its
        // single customer.
        EditCustomerActivity activity = add("2005");
        press(dialog("该采购商为游客，无法添加为客户"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, customers("1").size());
    }
}
