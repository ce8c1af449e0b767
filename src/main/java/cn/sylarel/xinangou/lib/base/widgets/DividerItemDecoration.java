/*
 * getItemOffsets reserves height pixels under each row that gets a divider, and onDraw paints a
 * rectangle into that same gap. Both decide through hasDivider, so the reserved space and the
 * drawn line always agree. Rows are judged by adapter position, so the last-row rule follows the
 * adapter's count, not what is on screen. The Context argument is not used.
 */
package cn.sylarel.xinangou.lib.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a vertical list: a line of the given colour and height (px) under every row but the
 * last, inset by paddingLeft and paddingRight (px). With drawLast the last row gets one too.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private final boolean mDrawLast;

    public DividerItemDecoration(Context context, int color, int height) {
        this(context, color, height, 0, 0);
    }

    public DividerItemDecoration(Context context, int color, int height, int paddingLeft, int paddingRight) {
        this(context, color, height, paddingLeft, paddingRight, false);
    }

    public DividerItemDecoration(Context context, int color, int height, int paddingLeft, int paddingRight,
                                 boolean drawLast) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mHeight = height;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
        mDrawLast = drawLast;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Rows without an adapter position get neither space nor line. With 5 items and drawLast
        // false, positions 0 to 3 get a divider and position 4 does not.
        return position != RecyclerView.NO_POSITION && (mDrawLast || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's inner width minus the extra insets: a width of 1080, no
        // padding and insets of 32 and 16 give a line from 32 to 1064.
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the row's bottom margin and follows its translation, so it
            // moves with the row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
