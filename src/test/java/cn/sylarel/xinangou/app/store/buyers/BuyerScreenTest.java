package cn.sylarel.xinangou.app.store.buyers;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.ScreenTest;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.Idle;
import stubs.server.Data;
import stubs.server.StandInServer;

/** Helpers of the buyers' screens' tests: the list of a list screen, a tap on a row, dialogs. */
abstract class BuyerScreenTest extends ScreenTest {

    static RecyclerView list(Activity activity) {
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.recycler_view)).getRefreshView();
    }

    /** Waits until the list shows rows, then returns it. */
    static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = list(activity);
        Idle.until(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** A finger's tap on the row at that position, as RecyclerItemClickListener sees it. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Idle.settle(50);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog other than the progress dialog, showing that message. */
    static Dialog dialog(String message) {
        Idle.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View text = d == null ? null : d.findViewById(android.R.id.message);
            return d != null && d.isShowing() && text instanceof TextView
                    && message.equals(((TextView) text).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of a framework or support alert dialog. */
    static void press(Dialog dialog, int which) {
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        Idle.settle(20);
    }

    /** The online customers the server keeps for a shop. */
    static List<JsonObject> customers(String shopId) {
        return Data.where(Data.list(StandInServer.get().data(), "onlineCustomers"), "shopId", shopId);
    }
}
