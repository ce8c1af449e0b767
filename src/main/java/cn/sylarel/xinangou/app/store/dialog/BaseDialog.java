/*
 * Holds one Dialog built at construction together with the Context for subclasses. dismiss only
 * closes it while it is showing, so calling it twice does no harm.
 */
package cn.sylarel.xinangou.app.store.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog that subclasses fill with their own view.
 */
public class BaseDialog {
    protected Context mContext;
    protected Dialog mDialog;

    public BaseDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }
}
