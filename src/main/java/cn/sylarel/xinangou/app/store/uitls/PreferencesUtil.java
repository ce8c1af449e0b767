/*
 * Wraps preference reads and writes for three uses, each under a key the caller supplies. The
 * first is a once-a-day flag stored as today's yyyyMMdd date. The second is a boolean flag that
 * this class only ever sets to true. The third is a stored buyer id string.
 */
package cn.sylarel.xinangou.app.store.uitls;

import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.android.utils.PreferencesUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferencesUtil {

    /**
     * True only when the stored string equals today's date in the device's default time zone. A
     * missing key reads as empty, so it yields false.
     */
    public static boolean hasShowedToday(Context context, String key) {
        String localMemoryDate = PreferencesUtils.getString(context, key, "");
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        String todayDate = df.format(new Date());
        return TextUtils.equals(localMemoryDate, todayDate);
    }

    public static void setTodayHasShowed(Context context, String key) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        String todayDate = df.format(new Date());
        PreferencesUtils.putString(context, key, todayDate);
    }

    public static void setClosePreviewSetting(Context context, String key) {
        PreferencesUtils.putBoolean(context, key, true);
    }

    /**
     * Stays false until setClosePreviewSetting has stored true under the same key.
     */
    public static boolean getClosePreviewSetting(Context context, String key) {
        return PreferencesUtils.getBoolean(context, key, false);
    }

    public static void setBuyerUnionId(Context context, String key, String buyerUnionId) {
        PreferencesUtils.putString(context, key, buyerUnionId);
    }

    public static String getBuyerUnionId(Context context, String key) {
        return PreferencesUtils.getString(context, key);
    }

}
