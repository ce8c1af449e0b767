/*
 * Popup offering rename and remove actions for one product type at one list position. Callers
 * store the target with setData and show it with showAtLocation, which also records the parent as
 * the anchor. A click on either action passes the stored type and position to the listener and
 * dismisses. The touch interceptor claims touches inside the anchor's on-screen bounds, so those
 * do not reach the popup's own touch handling.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ProductType;

public class TypeSettingPopWin extends PopupWindow implements View.OnClickListener {

    private TextView mTvRename;
    private TextView mTvRemoveType;
    private OnRenameAndRemoveListener mOnRenameAndRemoveListener;
    /**
     * Set only by showAtLocation; until then it is null and the interceptor claims no touches.
     */
    private View mAnchorView;

    public void setOnRenameAndRemoveListener(OnRenameAndRemoveListener onRenameAndRemoveListener) {
        mOnRenameAndRemoveListener = onRenameAndRemoveListener;
    }

    private void initViews(View view) {
        mTvRename = view.findViewById(R.id.tv_pop_win_rename);
        mTvRemoveType = view.findViewById(R.id.tv_pop_win_remove_type);

        mTvRename.setOnClickListener(this);
        mTvRemoveType.setOnClickListener(this);
    }

    public TypeSettingPopWin(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_win_type_edit, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable but outside-touchable, so touches outside the popup still reach it as
        // outside events.
        setFocusable(false);
        setOutsideTouchable(true);
        // The transparent ColorDrawable gives the window a background without drawing anything
        // visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the touch handled, so touches on the anchor skip the
                // popup's own handling, including outside-touch dismissal.
                return isTouchPointInView(mAnchorView, event);
            }
        });
        update();
        setContentView(view);
        initViews(view);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing and the popup stays open.
        if (mOnRenameAndRemoveListener != null) {
            switch (v.getId()) {
                case R.id.tv_pop_win_rename:
                    // Uses whatever setData stored last; if it was never called the listener
                    // receives null and 0.
                    mOnRenameAndRemoveListener.onRename(mCurType, mCurPosition);
                    dismiss();
                    break;
                case R.id.tv_pop_win_remove_type:
                    mOnRenameAndRemoveListener.onDelete(mCurType, mCurPosition);
                    dismiss();
                    break;
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only this show path records the anchor; showing by another method leaves mAnchorView
        // unchanged.
        this.mAnchorView = parent;
    }

    /**
     * Compares raw screen coordinates against the view's screen rectangle with inclusive edges,
     * e.g. a 50 by 40 view at (100, 200) spans to (150, 240), and a touch exactly at (150, 240)
     * counts as inside.
     */
    private boolean isTouchPointInView(View view, MotionEvent event) {
        boolean inView = false;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // Measured size is used, so the box matches the anchor's last measure pass.
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            if (x >= left && x <= right && y >= top && y <= bottom) {
                inView = true;
            }
        }
        return inView;
    }

    private int mCurPosition;
    private ProductType mCurType;

    /**
     * Must be called before the user taps an action, because onClick reads these two fields.
     */
    public void setData(ProductType productType, int position) {
        mCurType = productType;
        mCurPosition = position;
    }

    /**
     * Receives the stored type and position; the popup dismisses itself after either call.
     */
    public interface OnRenameAndRemoveListener {
        void onDelete(ProductType productType, int position);

        void onRename(ProductType productType, int position);
    }
}
