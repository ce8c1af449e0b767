package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales amount curve: horizontal grid lines, then a line through one point per entry (its
 * totalFee, in the given order, spread over the width), each point a ringed dot. The day marked
 * as the best one (maxDay 1) is drawn in red. Sizes are in dp.
 */
public class CurveChart extends View {

    private static final int LINES = 4;
    private static final int LINE_COLOR = 0xFFFF5434;
    private static final int GRID_COLOR = 0xFFB1B1B1;
    private static final int MAX_COLOR = 0xFFFFAB00;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final List<Float> mValues = new ArrayList<>();
    private final List<Boolean> mMax = new ArrayList<>();
    private float mRadius = ScreenUtils.dpToPx(2.5f);
    private float mCircleWidth = ScreenUtils.dpToPx(5f);
    private float mBorderTransverseLineWidth = ScreenUtils.dpToPx(0.3f);

    public CurveChart(Context context) {
        this(context, null);
    }

    public CurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(List<SaleDataResponse.SaleAmountBean> value) {
        mValues.clear();
        mMax.clear();
        if (value != null) {
            for (SaleDataResponse.SaleAmountBean bean : value) {
                mValues.add(parse(bean.getTotalFee()));
                mMax.add(bean.getMaxDay() == 1);
            }
        }
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = ScreenUtils.dpToPx(radius);
        invalidate();
    }

    public void setCircleWidth(float circleWidth) {
        mCircleWidth = ScreenUtils.dpToPx(circleWidth);
        invalidate();
    }

    public void setBorderTransverseLineWidth(float width) {
        mBorderTransverseLineWidth = ScreenUtils.dpToPx(width);
        invalidate();
    }

    private static float parse(String fee) {
        try {
            return fee == null ? 0 : Float.parseFloat(fee);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = mRadius + mCircleWidth;
        float left = getPaddingLeft() + pad;
        float top = getPaddingTop() + pad;
        float width = getWidth() - getPaddingRight() - pad - left;
        float height = getHeight() - getPaddingBottom() - pad - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(GRID_COLOR);
        mPaint.setStrokeWidth(mBorderTransverseLineWidth);
        for (int i = 0; i <= LINES; i++) {
            float y = top + height * i / LINES;
            canvas.drawLine(left, y, left + width, y, mPaint);
        }
        if (mValues.isEmpty()) {
            return;
        }
        float max = 0;
        for (float v : mValues) {
            max = Math.max(max, v);
        }
        int n = mValues.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        mPath.reset();
        for (int i = 0; i < n; i++) {
            xs[i] = n == 1 ? left + width / 2 : left + width * i / (n - 1);
            ys[i] = top + height - (max > 0 ? height * mValues.get(i) / max : 0);
            if (i == 0) {
                mPath.moveTo(xs[i], ys[i]);
            } else {
                mPath.lineTo(xs[i], ys[i]);
            }
        }
        mPaint.setColor(LINE_COLOR);
        mPaint.setStrokeWidth(ScreenUtils.dpToPx(1.5f));
        canvas.drawPath(mPath, mPaint);
        for (int i = 0; i < n; i++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x55FF5434);
            canvas.drawCircle(xs[i], ys[i], mRadius + mCircleWidth / 2, mPaint);
            mPaint.setColor(mMax.get(i) ? MAX_COLOR : LINE_COLOR);
            canvas.drawCircle(xs[i], ys[i], mRadius, mPaint);
        }
    }
}
