/*
 * Hides the soft keyboard through a static helper that cannot be instantiated.
 */
package cn.sylarel.xinangou.lib.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Hides the soft keyboard of the activity's window. */
    public static void hideSoftInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used instead, so the call still
        // targets this activity's window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
