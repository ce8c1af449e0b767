package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.lib.base.model.BadgesIcon;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

/**
 * A row of small badge icons, one per BadgesIcon, loaded from their addresses.
 */
public class FlowIconLayout extends LinearLayout {

    private final int mItemSize = (int) ScreenUtils.dpToPx(16);
    private final int mItemMargin = (int) ScreenUtils.dpToPx(4);

    public FlowIconLayout(Context context) {
        this(context, null);
    }

    public FlowIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the given badges in place of the earlier ones; null or empty shows none. */
    public void setImages(List<BadgesIcon> icons) {
        removeAllViews();
        if (icons == null) {
            return;
        }
        for (BadgesIcon icon : icons) {
            ImageView image = new ImageView(getContext());
            LayoutParams params = new LayoutParams(mItemSize, mItemSize);
            params.rightMargin = mItemMargin;
            addView(image, params);
            ImageHelper.loadImage(getContext(), icon.getIcon(), image);
        }
    }
}
