/*
 * Draws a fixed set of eight translucent filled circles, placed by percentages of the view's width
 * and height. The circle list is built once in the constructor. draw() walks it after the default
 * drawing and reuses one Paint, resetting its color for each circle, so the pattern stretches with
 * the view while the radii scale with the width only.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.sylarel.android.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 该功能是通过画布实现
 */
public class RandomCircleView extends View {

    /**
     * One anti-aliased fill paint serves every circle; draw overwrites its color before each
     * circle, so no color carries over from one circle to the next.
     */
    private Paint mPaint;
    private List<RandomCircle> mRandomCircles;

    public RandomCircleView(Context context) {
        this(context, null);
    }

    public RandomCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        initCircle();
    }

    private void initCircle() {
        mRandomCircles = new ArrayList<>();
        // Arguments are x percent, y percent, ARGB color, radius in 1/750ths of the view width,
        // and alpha; the color int's top byte is the alpha channel the Paint draws with.
        RandomCircle circle1 = new RandomCircle(17.86f, 11.83f, 0x99ffefd6, 12, 1.0f);
        RandomCircle circle2 = new RandomCircle(24.0f, 13.4f, 0x99ffefd6, 6, 1.0f);
        RandomCircle circle3 = new RandomCircle(5.6f, 25.67f, 0x9945a4e8, 12, 1.0f);
        RandomCircle circle4 = new RandomCircle(10.0f, 51.58f, 0x99e6f7cd, 12, 1.0f);
        RandomCircle circle5 = new RandomCircle(7.47f, 56.67f, 0x99e6f7cd, 6, 1.0f);
        RandomCircle circle6 = new RandomCircle(88.8f, 18.17f, 0x99ffcfcf, 10, 1.0f);
        RandomCircle circle7 = new RandomCircle(93.6f, 24.67f, 0x99ffcfcf, 18, 1.0f);
        RandomCircle circle8 = new RandomCircle(94.27f, 55.67f, 0x9945a4e8, 12, 1.0f);
        mRandomCircles.add(circle1);
        mRandomCircles.add(circle2);
        mRandomCircles.add(circle3);
        mRandomCircles.add(circle4);
        mRandomCircles.add(circle5);
        mRandomCircles.add(circle6);
        mRandomCircles.add(circle7);
        mRandomCircles.add(circle8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        // The default drawing runs first, so the circles paint over the view's background rather
        // than under it.
        super.draw(canvas);
        int mWidth = getWidth();
        int mHeight = getHeight();
        if (CollectionUtils.valid(mRandomCircles)) {
            for (RandomCircle circle : mRandomCircles) {
                // Positions are proportional, for example on a 750 by 300 view the first circle
                // lands at cx = 7.5 * 17.86 = 133.95 and cy = 3 * 11.83 = 35.49.
                float cx = mWidth / 100f * circle.xPercent;
                float cy = mHeight / 100f * circle.yPercent;
                mPaint.setColor(circle.color);
                // Radius follows width alone: on a 750-wide view the radius-18 circle is 18px, on
                // a 375-wide view it is 9px, whatever the height.
                float radius = (float) mWidth / 750 * circle.radius;
                canvas.drawCircle(cx, cy, radius, mPaint);
            }
        }
    }

    /**
     * Holds one circle's placement as percentages of the view size, its color, and its radius in
     * width-relative units.
     */
    private final class RandomCircle {
        float xPercent;
        float yPercent;
        int color;
        int radius;
        float alpha;

        public RandomCircle() {
        }

        public RandomCircle(float xPercent, float yPercent, int color, int radius, float alpha) {
            this.xPercent = xPercent;
            this.yPercent = yPercent;
            this.color = color;
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
