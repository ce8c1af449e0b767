/*
 * Replaces the view of each tab in a TabLayout with a FrameLayout. The FrameLayout holds the tab
 * text and an indicator image aligned to the bottom and sized to that text. Each call builds fresh
 * views, so calling it again rebuilds them all.
 */
package cn.sylarel.xinangou.app.store.uitls;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;

public class IndicatorUtil {

    public static void resetIndicatorWidth(final TabLayout tabLayout) {
        final Context context = tabLayout.getContext();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);

            FrameLayout frameLayout = new FrameLayout(context);
            TextView textView = new TextView(context);
            ImageView imageView = new ImageView(context);
            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lparams.gravity = Gravity.CENTER;

            textView.setText(tabAt.getText());
            textView.setTextSize(15);
            textView.setTextColor(context.getResources().getColorStateList(R.color.textcolor_bill_tab));

            // A newly created TextView has not been laid out, so its measured width is normally 0.
            // Measuring with UNSPECIFIED specs gives the width the text needs.
            int textWidth = textView.getMeasuredWidth();
            if (textWidth == 0) {
                textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                textWidth = textView.getMeasuredWidth();
            }

            // Pads the indicator by 5 dp on each side. On a screen where 5 dp is 10 px, text
            // measuring 60 px gives an indicator bar 80 px wide and 3 dp tall.
            textWidth = (int) (textWidth + (2 * ScreenUtils.dpToPx(5)));

            imageView.setBackgroundResource(R.drawable.indicator_bill_tab);
            FrameLayout.LayoutParams mIndicatorParams = new FrameLayout.LayoutParams(
                    textWidth, (int) ScreenUtils.dpToPx(3));
            mIndicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

            // The image is added before the text, so the text is drawn above it where they
            // overlap.
            frameLayout.addView(imageView, mIndicatorParams);
            frameLayout.addView(textView, lparams);

            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tabAt.setCustomView(frameLayout);
        }
    }
}
