/*
 * Replaces the parent's height spec with an exact height of width × ratioHeight / ratioWidth. The
 * width spec passes through unchanged, so the height always follows the width, whatever the parent
 * offered.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.sylarel.xinangou.app.store.R;

/**
 * A frame whose height follows its width in the ratio aspectRatioWidth : aspectRatioHeight
 * (square when unset).
 */
public class AspectRatioFrameLayout extends FrameLayout {

    private final int mRatioWidth;
    private final int mRatioHeight;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout);
        // Math.max turns 0 or negative attribute values into 1, so the division in onMeasure never
        // divides by zero.
        mRatioWidth = Math.max(1, a.getInt(R.styleable.AspectRatioFrameLayout_aspectRatioWidth, 1));
        mRatioHeight = Math.max(1, a.getInt(R.styleable.AspectRatioFrameLayout_aspectRatioHeight, 1));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates. For example, width 1080 at 16:9 gives 1080 × 9 / 16 = 607.
        int height = width * mRatioHeight / mRatioWidth;
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
