/*
 * Converts dp to pixels by display density and reports the screen size in pixels.
 */
package cn.sylarel.android.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static float dpToPx(float dp) {
        // Uses the system resources, so no Context is needed; at density 3.0, 16 dp gives 48 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
