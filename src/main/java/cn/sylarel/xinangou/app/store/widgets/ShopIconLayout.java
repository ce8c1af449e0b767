/*
 * Lays out a horizontal, vertically centered row of small icons loaded from image strings. Each
 * setIcons call discards the current children and adds one 14dp square ImageView per entry, each
 * followed by a 6dp gap.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import java.util.List;

public class ShopIconLayout extends LinearLayout {

    public ShopIconLayout(Context context) {
        this(context, null);
    }

    public ShopIconLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setIcons(List<String> icons) {
        // Clearing first keeps repeated calls from piling up icons; a null or empty list leaves
        // the row empty.
        removeAllViews();
        if (icons == null || icons.isEmpty()){
            return;
        }
        int dp = (int) ScreenUtils.dpToPx(14);
        // The same LayoutParams instance, 14dp square with a 6dp right margin, is passed to every
        // addView in this loop.
        LayoutParams layoutParams = new LayoutParams(dp, dp);
        layoutParams.rightMargin = (int) ScreenUtils.dpToPx(6);
        for (String image :
                icons) {
            ImageView temp = new ImageView(getContext());
            // Loading runs through ImageHelper with both extra arguments set to zero for every
            // icon.
            ImageHelper.loadImage(getContext(), image, temp, 0, 0);
            addView(temp, layoutParams);
        }
    }
}
