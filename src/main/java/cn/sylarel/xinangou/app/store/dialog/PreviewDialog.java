/*
 * Shows a dialog whose circular progress simulates loading. autoShow resets the progress, shows
 * the dialog and animates to 90 after 500 ms. autoDismiss animates to 100 and closes the dialog
 * 2000 ms later, matching the 2000 ms animation time set in initViews. Both methods create a
 * Handler on the calling thread, so they need a thread with a Looper.
 */
package cn.sylarel.xinangou.app.store.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.widgets.CircleProgress;

public class PreviewDialog extends BaseDialog {

    private String mUrl;
    private CircleProgress mCpPreview;
    private int[] COLORS = new int[]{};

    public PreviewDialog(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_preview, null);
        mDialog.setContentView(view);
        // A back press cannot cancel it; in the shown code only autoDismiss closes it.
        mDialog.setCancelable(false);
        mCpPreview = view.findViewById(R.id.cp_preview);
        // Both gradient stops are the same color, so the arc draws in one solid color.
        COLORS = new int[] {
                mContext.getResources().getColor(R.color.color_FF450C),
                mContext.getResources().getColor(R.color.color_FF450C),
        };
        mCpPreview.setGradientColors(COLORS);
        mCpPreview.setAnimTime(2000);
    }

    public void autoShow() {
        // Resetting first lets a reused dialog start from empty instead of its last value.
        mCpPreview.reset();
        Log.e("preview", "reset ");
        mDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCpPreview.setValue(90);
                Log.e("preview", "setvalue 90");
            }
        }, 500);
    }
    Thread timer;
    int i = 0;
    public void autoDismiss() {
        Log.e("preview", "setanim ");
        mCpPreview.setValue(100);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);
    }
}
