/*
 * Horizontal row that pairs a pie chart with a legend column. setChartData passes the list to the
 * chart and rebuilds the legend from scratch, one row per entry in that entry's colour. The legend
 * is hidden when CollectionUtils.valid rejects the list. The chart is a fixed 120 dp tall.
 */
package cn.sylarel.xinangou.app.store.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.widgets.PieChartView;

import java.util.List;

public class PieChartLayout extends LinearLayout {

    private PieChartView mPieChartView;
    private LinearLayout mLinearLayout;

    public PieChartLayout(Context context) {
        this(context, null);
    }

    public PieChartLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) ScreenUtils.dpToPx(15);
        setPadding(0, padding, 0, padding);
        mPieChartView = new PieChartView(context);
        // Zero width with weights shares the row's width by ratio. With 226 px available, the
        // chart gets about 126 px and the legend 100 px.
        LayoutParams layoutParams1 = new LayoutParams(0, (int) ScreenUtils.dpToPx(120));
        layoutParams1.weight = 1.26f;
        addView(mPieChartView, layoutParams1);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 1;
        addView(mLinearLayout, layoutParams2);
        // The legend stays hidden until setChartData supplies data.
        mLinearLayout.setVisibility(View.GONE);
    }

    public void setChartData(List<PieChartView.PieData> data) {
        // The chart gets the list before the check, so it is updated even with data the legend
        // rejects.
        mPieChartView.setData(data);
        // Clearing first stops repeated calls from stacking rows left over from earlier data.
        mLinearLayout.removeAllViews();
        if (CollectionUtils.valid(data)) {
            mLinearLayout.setVisibility(VISIBLE);
            initChartText(data);
        } else {
            mLinearLayout.setVisibility(GONE);
        }
    }

    private void initChartText(List<PieChartView.PieData> data) {
        for (PieChartView.PieData pieData : data) {
            // Inflating with a null parent drops the root layout params of the item layout. That
            // is why the row's params are set explicitly when it is added below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_desc, null);
            ImageView imageView = view.findViewById(R.id.color);
            TextView nameTV = view.findViewById(R.id.name);
            TextView descTV = view.findViewById(R.id.desc);

            imageView.setBackgroundColor(pieData.getColor());
            nameTV.setTextColor(pieData.getColor());
            descTV.setTextColor(pieData.getColor());
            nameTV.setText(pieData.getName());
            // The description is prefixed with the yuan sign, so desc "12.5" shows as ￥12.5.
            descTV.setText("￥"+pieData.getDesc());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom margin of 6 dp separates the legend rows.
            layoutParams.bottomMargin = (int) ScreenUtils.dpToPx(6);
            mLinearLayout.addView(view, layoutParams);
        }
    }

}
