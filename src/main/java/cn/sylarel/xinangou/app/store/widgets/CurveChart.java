package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;

/**
 * A line chart of the sale amounts, one point per entry.
 */
public class CurveChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<SaleDataResponse.SaleAmountBean> mValues = new ArrayList<>();
    private float mRadius = 2;
    private float mCircleWidth = 4;

    public CurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF5434"));
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setCircleWidth(float circleWidth) {
        mCircleWidth = circleWidth;
    }

    public void setBorderTransverseLineWidth(float width) {
        mPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
    }

    public void setValue(List<SaleDataResponse.SaleAmountBean> values) {
        mValues = values == null ? new ArrayList<SaleDataResponse.SaleAmountBean>() : values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = 0;
        for (SaleDataResponse.SaleAmountBean v : mValues) {
            max = Math.max(max, fee(v));
        }
        float step = mValues.size() > 1 ? getWidth() / (float) (mValues.size() - 1) : 0;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mValues.size(); i++) {
            float y = max > 0 ? getHeight() * (1 - fee(mValues.get(i)) / max) : getHeight();
            canvas.drawCircle(i * step, y, (mRadius + mCircleWidth / 2) * density, mPaint);
            if (i > 0) {
                float prevY = max > 0 ? getHeight() * (1 - fee(mValues.get(i - 1)) / max) : getHeight();
                canvas.drawLine((i - 1) * step, prevY, i * step, y, mPaint);
            }
        }
    }

    private static float fee(SaleDataResponse.SaleAmountBean v) {
        try {
            return Float.parseFloat(v.getTotalFee());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
