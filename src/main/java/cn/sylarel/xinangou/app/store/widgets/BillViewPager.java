/*
 * Works as a ViewPager but never lets an exception from its touch handling escape.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BillViewPager extends ViewPager {
    public BillViewPager(Context context) {
        super(context);
    }

    public BillViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consume = false;
        // Any exception from the base handler is swallowed and the event is reported as not
        // consumed.
        try {
            consume = super.onTouchEvent(ev);
        } catch (Exception ignored) {
        }
        return consume;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean consume = false;
        try {
            consume = super.onInterceptTouchEvent(ev);
        } catch (Exception ignored) {
        }
        return consume;
    }
}
