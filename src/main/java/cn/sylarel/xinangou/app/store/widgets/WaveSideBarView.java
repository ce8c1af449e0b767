/*
 * Maps a touch's height to a row of evenly spaced letters and draws the letters, adding a wave and
 * a ball at the finger while a row is chosen. onTouchEvent stores the finger's y in mTouchY and
 * the row in mChoose, then invalidates; onDraw reads both fields, so the wave tracks the finger
 * smoothly while the highlight snaps from row to row.
 */
package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.sylarel.xinangou.app.store.R;

/**
 * A letter index down the right edge. While a finger drags over it, the bar bulges into a wave
 * around the touched letter, a ball left of it shows that letter large, the letter is highlighted,
 * and the listener hears of each letter passed.
 */
public class WaveSideBarView extends View {

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private final String[] mLetters;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mTextColor;
    private final int mChooseColor;
    private final float mTextSize;
    private final float mLargeTextSize;
    private final float mRadius;
    private final float mBallRadius;
    private final float mPadding;
    /**
     * -1 while no drag is in progress; onDraw draws the wave and ball only when it is 0 or more.
     */
    private int mChoose = -1;
    private float mTouchY;
    private OnTouchLetterChangeListener mListener;

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLetters = getResources().getStringArray(R.array.waveSideBarLetters);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveSideBarView);
        mTextColor = a.getColor(R.styleable.WaveSideBarView_sidebarTextColor, Color.parseColor("#969696"));
        mChooseColor = a.getColor(R.styleable.WaveSideBarView_sidebarChooseTextColor, Color.WHITE);
        mWavePaint.setColor(a.getColor(R.styleable.WaveSideBarView_sidebarBackgroundColor, Color.parseColor("#FF5434")));
        mTextSize = a.getDimension(R.styleable.WaveSideBarView_sidebarTextSize, getResources().getDimension(R.dimen.textSize_sidebar));
        mLargeTextSize = a.getDimension(R.styleable.WaveSideBarView_sidebarLargeTextSize, getResources().getDimension(R.dimen.large_textSize_sidebar));
        mRadius = a.getDimension(R.styleable.WaveSideBarView_sidebarRadius, getResources().getDimension(R.dimen.radius_sidebar));
        mBallRadius = a.getDimension(R.styleable.WaveSideBarView_sidebarBallRadius, getResources().getDimension(R.dimen.ball_radius_sidebar));
        a.recycle();
        mPadding = getResources().getDimension(R.dimen.textSize_sidebar_padding);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        mListener = listener;
    }

    /**
     * Padding is equal at top and bottom; with a 540 px height, 10 px padding and 26 letters, each
     * row is 20 px.
     */
    private float itemHeight() {
        return (getHeight() - 2 * mPadding) / mLetters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchY = event.getY();
        // The cast truncates and the clamp pins drags past either end to the first or last row;
        // with the rows above, y = 55 gives 45 / 20 = 2.25, row 2.
        int index = (int) ((mTouchY - mPadding) / itemHeight());
        index = Math.max(0, Math.min(mLetters.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press left of the rightmost 2 * mRadius is refused, so the rest of that
                // gesture skips this view; a press inside falls through to the move case and picks
                // a row at once.
                if (event.getX() < getWidth() - 2 * mRadius) {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                // Only row changes reach the listener, not every move within one row.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLetterChange(mLetters[index]);
                    }
                }
                break;
            // Up, cancel and any other action clear the choice, which hides the wave without
            // telling the listener.
            default:
                mChoose = -1;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() - mRadius;
        if (mChoose >= 0) {
            float right = getWidth();
            mPath.reset();
            // The wave spans 3 * mRadius above and below the finger, and its tip reaches 2 *
            // mRadius in from the right edge.
            mPath.moveTo(right, mTouchY - 3 * mRadius);
            mPath.quadTo(right, mTouchY - mRadius, right - 2 * mRadius, mTouchY);
            mPath.quadTo(right, mTouchY + mRadius, right, mTouchY + 3 * mRadius);
            mPath.close();
            canvas.drawPath(mPath, mWavePaint);
            canvas.drawCircle(right - 2 * mRadius - 2 * mBallRadius, mTouchY, mBallRadius, mWavePaint);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextSize(mLargeTextSize);
            // Subtracting half of ascent plus descent (ascent is negative) shifts the baseline so
            // the glyph centres on the finger's y.
            canvas.drawText(mLetters[mChoose], right - 2 * mRadius - 2 * mBallRadius,
                    mTouchY - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
        // Reset on each draw, since the ball's large size would otherwise stay on the shared
        // paint.
        mTextPaint.setTextSize(mTextSize);
        for (int i = 0; i < mLetters.length; i++) {
            mTextPaint.setColor(i == mChoose ? mChooseColor : mTextColor);
            float y = mPadding + itemHeight() * (i + 0.5f) - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
            // The chosen letter moves mRadius left, onto the wave's tip at width - 2 * mRadius.
            canvas.drawText(mLetters[i], i == mChoose ? x - mRadius : x, y, mTextPaint);
        }
    }
}
