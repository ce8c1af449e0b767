/*
 * Shows a horizontal row of square image views, one per badge icon in the list passed to
 * setImages. The constructor reads the item size and gap from the layout's attributes once. Each
 * later setImages call clears the row, sets its visibility and builds a fresh view for every icon,
 * handing each to ImageHelper to load.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.model.BadgesIcon;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

/**
 * A row of badge icons, each fil_itemsize square and fil_itemmargin apart. Without icons it is
 * hidden.
 */
public class FlowIconLayout extends LinearLayout {

    /**
     * Side length in pixels of each icon view, fixed at construction, so a later attribute change
     * does not apply to a built row.
     */
    private final int mItemSize;
    /**
     * Gap in pixels set as the right margin of every icon, including the last one.
     */
    private final int mItemMargin;

    public FlowIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIconLayout);
        float density = getResources().getDisplayMetrics().density;
        // The fallback is 16dp, converted by screen density and truncated by the int cast: density
        // 3 gives 48 px, and density 1.5 gives 24 px.
        mItemSize = a.getDimensionPixelSize(R.styleable.FlowIconLayout_fil_itemsize, (int) (16 * density));
        mItemMargin = a.getDimensionPixelSize(R.styleable.FlowIconLayout_fil_itemmargin, (int) (4 * density));
        a.recycle();
    }

    public void setImages(List<BadgesIcon> icons) {
        // Clearing first makes each call replace the row rather than add to it.
        removeAllViews();
        // Both null and empty hide the row; only null needs the early return, since an empty list
        // simply skips the loop.
        setVisibility(icons == null || icons.isEmpty() ? GONE : VISIBLE);
        if (icons == null) {
            return;
        }
        for (BadgesIcon icon : icons) {
            ImageView view = new ImageView(getContext());
            LayoutParams params = new LayoutParams(mItemSize, mItemSize);
            params.rightMargin = mItemMargin;
            addView(view, params);
            // Loading starts after the view is attached, so the image arrives into an already
            // placed view.
            ImageHelper.loadImage(getContext(), icon.getIcon(), view);
        }
    }
}
