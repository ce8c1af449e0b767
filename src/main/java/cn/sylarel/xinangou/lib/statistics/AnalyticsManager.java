/*
 * Plain stand-in of the analytics service the app reports to: an outside service that is not
 * rebuilt here. It only logs each event.
 */
package cn.sylarel.xinangou.lib.statistics;

import android.content.Context;
import android.util.Log;

public final class AnalyticsManager {

    private AnalyticsManager() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("Analytics", eventId);
    }
}
