package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A donut chart: one coloured slice per item, sized by its value.
 */
public class PieChartView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private List<PieData> mData = new ArrayList<>();

    public PieChartView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(List<PieData> data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieData d : mData) {
            total += d.value;
        }
        float size = Math.min(getWidth(), getHeight());
        mPaint.setStrokeWidth(size / 6);
        mRect.set(size / 12, size / 12, size - size / 12, size - size / 12);
        float start = -90;
        for (PieData d : mData) {
            float sweep = total > 0 ? 360 * d.value / total : 0;
            mPaint.setColor(d.color);
            canvas.drawArc(mRect, start, sweep, false, mPaint);
            start += sweep;
        }
    }

    public static class PieData {
        private String name;
        private String desc;
        private float value;
        private int color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
