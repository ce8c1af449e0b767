/*
 * Checks the store-address screen against the shop record in the StandInServer data. open waits
 * for the loaded area text. The area dialog's province, city and district wheels are turned
 * through their change listener, and the market is chosen from a picker fragment. Saving goes
 * through the toolbar item with id 0, and the stored shop address is then checked.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.app.store.widgets.NumberPickerView;
import stubs.host.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StoreAddressActivityTest extends ScreenTest {

    private StoreAddressActivity open() {
        StoreAddressActivity activity = Robolectric.buildActivity(StoreAddressActivity.class).setup().get();
        TextView area = activity.findViewById(R.id.tv_shop_area);
        // The shop address is loaded after the screen starts, so the screen is only returned once
        // the area text is filled.
        Idle.until(() -> area.length() > 0);
        return activity;
    }

    private static String text(StoreAddressActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void save(StoreAddressActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
    }

    /** Turns a wheel as a finger does: the value changes and the wheel's listener hears of it. */
    private static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker keeps its listener in a private field and setValue does not call it, so the
        // listener is read by reflection and called by hand. Without it, the city and district
        // wheels would not follow the province.
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        if (listener != null) {
            listener.onValueChange(picker, old, value);
        }
    }

    @Test
    public void theAreaAndMarketPickedAndTheStreetTypedAreSaved() {
        StoreAddressActivity activity = open();
        assertEquals("浙江省-金华市-义乌市", text(activity, R.id.tv_shop_area));
        assertEquals("义乌国际商贸城", text(activity, R.id.tv_shop_market));

        activity.findViewById(R.id.tr_shop_area).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog areas = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPickerView province = areas.findViewById(R.id.picker_province);
        NumberPickerView city = areas.findViewById(R.id.picker_city);
        NumberPickerView district = areas.findViewById(R.id.picker_district);
        // The city wheel starts on the city of the saved address.
        assertEquals("金华市", city.getDisplayedValues()[city.getValue()]);
        turn(province, 1);
        // Turning the province rebuilds the city wheel; index 0 is now 广州市.
        assertEquals("广州市", city.getDisplayedValues()[0]);
        turn(city, 1);
        turn(district, 1);
        areas.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.settle(0);
        // Index 1 of each wheel after the province change gives 广东省-深圳市-福田区.
        assertEquals("广东省-深圳市-福田区", text(activity, R.id.tv_shop_area));

        activity.findViewById(R.id.tr_shop_market).performClick();
        Idle.settle(0);
        DialogFragment markets = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View picker = markets.getView();
        // The market list loads after the picker opens, so the wheel is set only once the progress
        // view is gone.
        Idle.until(() -> picker.findViewById(R.id.progress).getVisibility() == View.GONE);
        ((NumberPickerView) picker.findViewById(R.id.wv_market)).setValue(1);
        picker.findViewById(R.id.tv_complete).performClick();
        assertEquals("广州白马服装市场", text(activity, R.id.tv_shop_market));

        ((EditText) activity.findViewById(R.id.et_shop_address)).setText("华强北路8号");
        save(activity);
        Idle.until(activity::isFinishing);
        JsonObject address = shop("1").getAsJsonObject("address");
        assertEquals("440000", address.get("gr1").getAsString());
        assertEquals("440300", address.get("gr2").getAsString());
        assertEquals("440304", address.get("gr3").getAsString());
        assertEquals("华强北路8号", address.get("gr4").getAsString());
        // The area saves as the region codes 440000, 440300 and 440304, the typed street as gr4,
        // and market index 1 as submarket 102.
        assertEquals("102", address.get("submarket").getAsString());
    }

    @Test
    public void anAddressWithoutStreetIsNotSaved() {
        StoreAddressActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_shop_address)).setText(" ");
        save(activity);
        Idle.settle(300);
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The server record still holds the street it had before, so nothing was sent.
        assertEquals("福田路105号", shop("1").getAsJsonObject("address").get("gr4").getAsString());
    }
}
