/*
 * Feeds every intercepted touch to a GestureDetector. onSingleTapUp returning true marks a tap,
 * which onInterceptTouchEvent turns into onItemClick for the row under the event. onLongPress
 * finds the row by itself and calls onItemLongClick. Because interception always returns false,
 * the list never routes later events to onTouchEvent here, and both remaining callbacks stay
 * empty.
 */
package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on the rows of a RecyclerView with the row's adapter position.
 * It only watches the touches, so the rows' own click listeners still fire.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector mGestureDetector;
    private final OnItemClickListener mListener;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True only on the up event of a single tap; onTouchEvent hands this value back in
                // onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A press over no row, or over a row whose adapter position is pending, gives
                // NO_POSITION and is ignored.
                int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onItemLongClick(child, position);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        boolean tapped = mGestureDetector.onTouchEvent(e);
        // The row is looked up at the coordinates of the current event, which for a tap is the up
        // event, not where the finger went down.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (tapped && child != null) {
            int position = recyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onItemClick(child, position);
            }
        }
        // Returning false leaves the whole touch stream with the list and its rows.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
