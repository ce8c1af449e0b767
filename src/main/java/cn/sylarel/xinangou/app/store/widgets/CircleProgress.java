/*
 * Draws progress as a ring swept clockwise from the top, with the truncated percent in its centre.
 * setValue animates mValue toward the target, and each animation frame redraws the view. The
 * gradient shader is built lazily in onDraw and stays cached in the paint until setGradientColors
 * clears it.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills up to a value out of 100, animated, with the percentage in its middle.
 */
public class CircleProgress extends View {
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int[] mColors = {Color.GRAY, Color.GRAY};
    private long mAnimTime = 1000;
    private float mValue;
    private ValueAnimator mAnimator;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(6 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * density);
    }

    public void setGradientColors(int[] colors) {
        mColors = colors;
        mArcPaint.setShader(null);
        invalidate();
    }

    /**
     * Only animations started after this call use the new duration.
     */
    public void setAnimTime(long animTime) {
        mAnimTime = animTime;
    }

    /** Back to empty, with no animation. */
    public void reset() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mValue = 0;
        invalidate();
    }

    /** Animates from the current value to the given one. */
    public void setValue(float value) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from mValue, which cancel leaves at its last animated frame, lets a new target
        // continue smoothly; targets above 100 are capped at 100.
        mAnimator = ValueAnimator.ofFloat(mValue, Math.min(100, value));
        mAnimator.setDuration(mAnimTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mArcPaint.getStrokeWidth();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The shader is built here rather than in the setter because its centre needs a laid-out
        // width.
        if (mArcPaint.getShader() == null && getWidth() > 0) {
            mArcPaint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, mColors, null));
        }
        // The sweep is the value's share of 360 degrees: 25 gives a 90 degree arc from the top
        // round to three o'clock.
        canvas.drawArc(mRect, -90, 360 * mValue / 100, false, mArcPaint);
        mTextPaint.setColor(mColors[0]);
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically; the
        // cast truncates, so 99.7 shows as 99%.
        canvas.drawText((int) mValue + "%", getWidth() / 2f, getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
