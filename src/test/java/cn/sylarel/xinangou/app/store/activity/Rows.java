/*
 * Each helper first forces the list into an exact 720×1280 frame, so getChildAt indexes the rows
 * actually laid out on that screen. Text is read from a row's TextView by id. Taps go through the
 * list's own touch dispatch rather than a direct click on the row.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** Reads and taps the rows of a list screen as a user would. */
final class Rows {

    private Rows() {
    }

    /** The rows on screen, after laying the list out. */
    static int count(RecyclerView list) {
        // EXACTLY specs fix the size, so the RecyclerView only creates the children that fit the
        // frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildCount();
    }

    static String text(RecyclerView list, int row, int id) {
        count(list);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Sends a down event and an up event 50 ms apart at the centre of the row, as a finger would,
     * so any touch handling on the list sees the tap.
     */
    static void tap(RecyclerView list, int row) {
        count(list);
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
