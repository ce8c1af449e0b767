package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.fragment.DepositVerifyFragment;
import stubs.host.Idle;
import stubs.server.Data;
import stubs.server.SmsGateway;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DepositActivityTest extends ScreenTest {

    /**
     * Returns the first withdrawal account in the server data whose shopId is 1.
     */
    private static JsonObject account() {
        return Data.where(Data.list(StandInServer.get().data(), "withdrawalAccounts"), "shopId", "1").get(0);
    }

    private DepositActivity open() {
        DepositActivity activity = Robolectric.buildActivity(DepositActivity.class).setup().get();
        TextView bank = activity.findViewById(R.id.tv_deposit_bank);
        Idle.until(() -> bank.length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the amount key by key, as the filters see typing. */
    private static void type(DepositActivity activity, String amount) {
        EditText money = activity.findViewById(R.id.et_deposit_money);
        // Clears the field first, so type(deposit, "") leaves it empty and the fee falls back to
        // its empty-input value.
        money.setText("");
        for (char c : amount.toCharArray()) {
            money.append(String.valueOf(c));
        }
        // Runs the work the text changes posted, such as the fee and limit updates, before callers
        // read them.
        Idle.settle(0);
    }

    /**
     * Returns the view of the added DepositVerifyFragment, or null until the confirm button has
     * shown that dialog.
     */
    private static View verifyDialog(DepositActivity deposit) {
        for (Fragment fragment : deposit.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DepositVerifyFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void withdrawsToAnotherCardAfterTheSmsCode() {
        DepositActivity deposit = open();
        assertEquals("中国工商银行", text(deposit, R.id.tv_deposit_bank));

        deposit.findViewById(R.id.rl_deposit_card).performClick();
        // The card row starts the card picker for a result; the test builds the picker from that
        // same intent and hands its result code and data back to the deposit screen.
        Intent selectIntent = shadowOf(deposit).getNextStartedActivityForResult().intent;
        SelectBankActivity select = Robolectric.buildActivity(SelectBankActivity.class, selectIntent).setup().get();
        RecyclerView cards = select.findViewById(R.id.recycler);
        Idle.until(() -> Rows.count(cards) == 2);
        // Taps the second of the two cards, which the next assertion shows is 招商银行.
        Rows.tap(cards, 1);
        shadowOf(deposit).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("招商银行", text(deposit, R.id.tv_deposit_bank));

        type(deposit, "500");
        assertEquals("手续费：￥0.30", text(deposit, R.id.tv_deposit_fee));
        deposit.findViewById(R.id.btn_deposit_confirm).performClick();
        Idle.until(() -> verifyDialog(deposit) != null);
        View dialog = verifyDialog(deposit);
        assertEquals("验证码发送至手机号：13800000001",
                ((TextView) dialog.findViewById(R.id.tv_deposit_verify_phone)).getText().toString());
        TextView resend = dialog.findViewById(R.id.tv_deposit_verify);
        // Once the code is sent, the resend label becomes a countdown of digits followed by S, and
        // the button stays disabled while the countdown shows.
        Idle.until(() -> resend.getText().toString().matches("\\d+S"));
        assertFalse(resend.isEnabled());
        String code = SmsGateway.lastCode("13800000001");

        EditText codeField = dialog.findViewById(R.id.et_deposit_verify_code);
        View confirm = dialog.findViewById(R.id.btn_confirm);
        // Picks a code that always differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        confirm.performClick();
        // The button re-enables once the failed check returns, and the balance of 1250000 is left
        // unchanged.
        Idle.until(confirm::isEnabled);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(1250000, account().get("balance").getAsLong());

        codeField.setText(code);
        confirm.performClick();
        // After the right code the screen finishes and starts the result screen, which the test
        // builds from that intent.
        Idle.until(deposit::isFinishing);
        Intent resultIntent = shadowOf(deposit).getNextStartedActivity();
        DepositResultActivity result = Robolectric.buildActivity(DepositResultActivity.class, resultIntent).setup().get();
        assertTrue(text(result, R.id.tv_deposit_arrive_time).endsWith("前到账"));
        assertEquals("招商银行\n6225880123456789", text(result, R.id.tv_deposit_bank_info));
        assertEquals("￥500.00", text(result, R.id.tv_deposit_amount));
        assertEquals("￥0.30", text(result, R.id.tv_deposit_service_fee));
        // Balances are in cents: 1250000 minus 500.00 (50000) leaves 1200000, and the account's
        // free quota is used up.
        assertEquals(1200000, account().get("balance").getAsLong());
        assertEquals(0, account().get("freeQuota").getAsLong());
    }

    @Test
    public void theFeeIsChargedOnlyAboveTheFreeQuotaAndCutToTheCent() {
        DepositActivity deposit = open();
        type(deposit, "200");
        assertEquals("手续费：￥0.00", text(deposit, R.id.tv_deposit_fee));
        type(deposit, "1439");
        assertEquals("手续费：￥1.23", text(deposit, R.id.tv_deposit_fee));
        // An empty field counts as no amount, so the fee text goes back to zero.
        type(deposit, "");
        assertEquals("手续费：￥0.00", text(deposit, R.id.tv_deposit_fee));
    }

    @Test
    public void anAmountOverTheBalanceShowsTheLimitAndDisablesConfirm() {
        // Sets the balance to 114 cents before opening, so 1.14 is the most that can be withdrawn
        // and 1.15 is over it.
        account().addProperty("balance", 114);
        DepositActivity deposit = open();
        View limit = deposit.findViewById(R.id.tv_deposit_limit);
        View confirm = deposit.findViewById(R.id.btn_deposit_confirm);
        type(deposit, "1.15");
        assertEquals(View.VISIBLE, limit.getVisibility());
        assertFalse(confirm.isEnabled());
        type(deposit, "1.14");
        assertEquals(View.INVISIBLE, limit.getVisibility());
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void theAmountKeepsTwoDecimalsAndEightWholeDigits() {
        DepositActivity deposit = open();
        EditText money = deposit.findViewById(R.id.et_deposit_money);
        // The third decimal key is refused, leaving 1.23; in the same way the ninth whole digit of
        // 123456789 is dropped, leaving eight digits.
        type(deposit, "1.239");
        assertEquals("1.23", money.getText().toString());
        type(deposit, "123456789");
        assertEquals("12345678", money.getText().toString());
    }
}
