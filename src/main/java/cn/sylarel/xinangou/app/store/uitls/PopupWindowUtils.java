/*
 * Computes the screen position for a popup next to an anchor view. It places the popup below the
 * anchor, or above it when there is too little room below. It also switches the popup's background
 * to match the direction.
 */
package cn.sylarel.xinangou.app.store.uitls;

import android.content.Context;
import android.view.View;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;

public class PopupWindowUtils {

    public static int[] getPopWindowLocationOnScreen(Context context, View anchorView, View popupWindowView) {

        int[] popWindowLocation = new int[2];

        int[] anchorViewPosition = new int[2];
        anchorView.getLocationOnScreen(anchorViewPosition);

        int textViewHeight = anchorView.getHeight();
        int screenDisplayHeight = ScreenUtils.getScreenHeight(context);

        // 需要测量布局，不然拿不到高度
        popupWindowView.measure(0, 0);
        int popupWindowViewHeight = popupWindowView.getMeasuredHeight();

        // 判断是否需要向上弹出
        // 如果textview底部到屏幕底部的距离小于填写dialog的高度
        boolean isNeedShowUp = ((screenDisplayHeight - anchorViewPosition[1] - textViewHeight - ScreenUtils.dpToPx(50)) < popupWindowViewHeight);

        // 需要向上弹出的时候，背景也需要切换
        if (isNeedShowUp) {
            // In both cases x is a fixed 10 dp. Going up puts the popup's bottom at the anchor's
            // top, and going down puts its top at the anchor's bottom.
            popWindowLocation[0] = (int) ScreenUtils.dpToPx(10);
            popWindowLocation[1] = anchorViewPosition[1] - popupWindowViewHeight;
            popupWindowView.setBackgroundResource(R.drawable.bg_type_edit_down);
        } else {
            popWindowLocation[0] = (int) ScreenUtils.dpToPx(10);
            popWindowLocation[1] = anchorViewPosition[1] + textViewHeight;
            popupWindowView.setBackgroundResource(R.drawable.bg_type_edit_up);
        }

        return popWindowLocation;
    }
}
