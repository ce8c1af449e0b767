package cn.sylarel.xinangou.app.store.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import cn.sylarel.android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart: one coloured arc per entry, its sweep the entry's share (value, in percent of the
 * whole circle), drawn clockwise from the top. An empty list draws a grey ring.
 */
public class PieChartView extends View {

    private static final int EMPTY_COLOR = 0xFFE5E5E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mCircleWidth;
    private List<PieData> mData = new ArrayList<>();

    public PieChartView(Context context) {
        super(context);
        mCircleWidth = ScreenUtils.dpToPx(context, 18);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mCircleWidth);
    }

    public void setData(List<PieData> data) {
        mData = data == null ? new ArrayList<PieData>() : new ArrayList<>(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - mCircleWidth / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (mData.isEmpty()) {
            mPaint.setColor(EMPTY_COLOR);
            canvas.drawArc(mOval, 0, 360, false, mPaint);
            return;
        }
        float start = -90;
        for (PieData data : mData) {
            float sweep = data.value * 3.6f;
            mPaint.setColor(data.color);
            canvas.drawArc(mOval, start, sweep, false, mPaint);
            start += sweep;
        }
    }

    /**
     * One slice: its name and description (shown in the legend beside the chart), its share in
     * percent (0 to 100) and its ARGB colour.
     */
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
