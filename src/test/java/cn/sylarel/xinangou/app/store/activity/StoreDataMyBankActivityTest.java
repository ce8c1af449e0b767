/*
 * Covers the bank-card screens through four scenarios. It lists the shop's cards and adds a card
 * via the card list, add form and bank list. It checks that a card number the server rejects shows
 * the server's message, and it edits then deletes a card. next() builds each screen launched for a
 * result from the intent that started it. cards() reads the outcome from the server data, filtered
 * to shop "1".
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import stubs.host.Idle;
import stubs.server.Data;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class StoreDataMyBankActivityTest extends ScreenTest {

    /**
     * Returns shop "1"'s cards in stored order; tests index into this list, expecting new cards at
     * the end.
     */
    private static List<JsonObject> cards() {
        return Data.where(Data.list(StandInServer.get().data(), "bankCards"), "shopId", "1");
    }

    /**
     * Takes the intent the source screen started for a result, asserts it targets the expected
     * class, and builds that screen from it. Taking the intent consumes it, so a caller that needs
     * it later must peek first.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The list loads asynchronously, so this waits until the recycler shows exactly the given
     * number of rows.
     */
    private static RecyclerView loaded(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        Idle.until(() -> Rows.count(list) == rows);
        return list;
    }

    @Test
    public void listsTheShopsCards() {
        StoreDataMyBankActivity activity = Robolectric.buildActivity(StoreDataMyBankActivity.class).setup().get();
        RecyclerView list = loaded(activity, 2);
        assertEquals("中国工商银行", Rows.text(list, 0, R.id.tv_bankcard_bankvalue));
        assertEquals("杭州西湖支行", Rows.text(list, 0, R.id.tv_bankcard_bankplace));
        // Card numbers are shown wrapped in parentheses.
        assertEquals("(6225880123456789)", Rows.text(list, 1, R.id.tv_bankcard_bankno));
    }

    @Test
    public void addsACardAtTheBankChosenFromTheList() {
        SelectBankActivity select = Robolectric.buildActivity(SelectBankActivity.class).setup().get();
        select.findViewById(R.id.tv_bank_add).performClick();
        StoreDataAddBankActivity add = next(select, StoreDataAddBankActivity.class);

        add.findViewById(R.id.tv_addbank_bank).performClick();
        // Peeks rather than takes, because next() on the following line consumes the same intent
        // and receiveResult still needs it.
        Intent bankListIntent = shadowOf(add).peekNextStartedActivityForResult().intent;
        StoreDataBankListActivity banks = next(add, StoreDataBankListActivity.class);
        // Row index 3 of the five banks; the saved card later carries bankId "4".
        Rows.tap(loaded(banks, 5), 3);
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        // The bank list's own result is passed back to the form.
        shadowOf(add).receiveResult(bankListIntent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", ((TextView) add.findViewById(R.id.tv_addbank_bank)).getText().toString());

        ((EditText) add.findViewById(R.id.et_addbank_openbank)).setText("杭州城西支行");
        ((EditText) add.findViewById(R.id.cet_addbank_name)).setText("王老板");
        ((EditText) add.findViewById(R.id.cet_addbank_cardId)).setText("6217001234567890123");
        add.findViewById(R.id.btn_submit).performClick();
        Idle.until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new card follows the two existing ones, so it is the third entry.
        JsonObject added = cards().get(2);
        assertEquals("4", Data.text(added, "bankId"));
        assertEquals("6217001234567890123", Data.text(added, "bankNo"));
        assertEquals("杭州城西支行", Data.text(added, "bankPlace"));
    }

    @Test
    public void aCardNumberThatIsNotACardNumberShowsTheServersMessage() {
        StoreDataMyBankActivity mine = Robolectric.buildActivity(StoreDataMyBankActivity.class).setup().get();
        // Tapping an existing row opens the same add form, here for editing.
        Rows.tap(loaded(mine, 2), 0);
        StoreDataAddBankActivity edit = next(mine, StoreDataAddBankActivity.class);
        ((EditText) edit.findViewById(R.id.cet_addbank_cardId)).setText("62220212");
        edit.findViewById(R.id.btn_submit).performClick();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("银行卡号格式不正确，请输入12到19位数字", ShadowToast.getTextOfLatestToast());
        // After the refusal the form stays open.
        assertFalse(edit.isFinishing());
        // The stored number for the first card is unchanged.
        assertEquals("6222021202001234567", Data.text(cards().get(0), "bankNo"));
    }

    @Test
    public void changesAndDeletesACard() {
        StoreDataMyBankActivity mine = Robolectric.buildActivity(StoreDataMyBankActivity.class).setup().get();
        Rows.tap(loaded(mine, 2), 1);
        StoreDataAddBankActivity edit = next(mine, StoreDataAddBankActivity.class);
        EditText name = edit.findViewById(R.id.cet_addbank_name);
        assertEquals("王老板", name.getText().toString());
        name.setText("王大明");
        edit.findViewById(R.id.btn_submit).performClick();
        Idle.until(edit::isFinishing);
        // The edited card keeps its position as the second entry.
        assertEquals("王大明", Data.text(cards().get(1), "acctName"));

        // Tapping row 1 again after the edit; the list still shows two rows.
        Rows.tap(loaded(mine, 2), 1);
        StoreDataAddBankActivity delete = next(mine, StoreDataAddBankActivity.class);
        // Delete is a toolbar menu action that must then be confirmed with the alert's positive
        // button.
        delete.<android.support.v7.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(delete::isFinishing);
        assertEquals(1, cards().size());
        // Only the card with id "1" remains, so the deleted card was the second.
        assertEquals("1", Data.text(cards().get(0), "id"));
    }
}
