/*
 * Displays a list that advances on its own, one item height every two seconds, and does not
 * respond to touch. startAutoScroll posts the view itself as a Runnable; each run smooth-scrolls
 * by the cached child height and reposts itself, and stopAutoScroll removes any pending run. The
 * child height is captured after the first layout, or in run if it is still zero.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

@SuppressWarnings("unused")
public class AutoScrollListView extends ListView
        implements Runnable, AbsListView.OnScrollListener {
    //=============
    //Class fields
    //=============
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private static final int[] SHADOWS_COLORS = new int[]{0xFF2F1408, 0x9F2F1408, 0x3F2F1408};

    /**
     * Divisor for getItemHeight until setVisibleItems replaces it.
     */
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;

    private int mCurrentIndex = 0;

    /**
     * Height in pixels of the first child, used as the scroll step; zero until a child has been
     * laid out.
     */
    private int mChildHeight;

    //=============
    //Constructors
    //=============
    public AutoScrollListView(Context context) {
        this(context, null);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setCacheColorHint(0);

        setDrawingCacheEnabled(false);
        setDivider(null);
        setDrawSelectorOnTop(false);

        // Record the item height once the first layout pass is done
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    // The listener removes itself on the first layout, so the height is captured
                    // only once; the removal method has a different name before API 16, hence the
                    // version check.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (getChildCount() > 0) {
                    mChildHeight = getChildAt(0).getHeight();
                }
            }
        });

        setOnScrollListener(this);
    }

    public void setVisibleItems(int visibleItems) {
        mVisibleItems = visibleItems;

        postInvalidate();
    }

    public int getItemHeight() {
        // Splits the view height evenly, for example 500 px with 5 visible items gives 100 px;
        // returns 0 before the view has been measured.
        return getHeight() == 0 ? 0 : getHeight() / mVisibleItems;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void drawShadows(Canvas canvas) {
        if (getChildCount() > 0) {
            if (mChildHeight == 0) {
                mChildHeight = getChildAt(0).getHeight();
            }

            Drawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
            shadow.setBounds(0, 0, getWidth(), mChildHeight);
            shadow.setAlpha(100);
            shadow.draw(canvas);

            shadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
            shadow.setBounds(0, getHeight() - mChildHeight, getWidth(), getHeight());
            shadow.setAlpha(100);
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the list cannot be dragged and moves
        // only through run.
        return false;
    }

    @Override
    public void run() {
        if (getChildCount() > 0) {
            if (mChildHeight == 0) {
                mChildHeight = getChildAt(0).getHeight();
            }
            // Scrolls one item height over 500 ms, then schedules the next step two seconds later;
            // with no children nothing is reposted and the cycle ends until startAutoScroll is
            // called again.
            smoothScrollBy(mChildHeight, 500);
            postDelayed(this, 2000);
        }
    }

    public void startAutoScroll() {
        // Removing any pending run first keeps repeated starts from queuing several chains of run
        // at once.
        stopAutoScroll();
        postDelayed(this, 2000);
    }

    public void stopAutoScroll() {
        removeCallbacks(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
