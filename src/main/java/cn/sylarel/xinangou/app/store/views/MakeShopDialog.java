/*
 * Prompt for quick shop creation. Tapping the image opens the makeShopQuick route and closes the
 * dialog, and tapping the close icon only closes it.
 */
package cn.sylarel.xinangou.app.store.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.utils.Routers;

public class MakeShopDialog extends Dialog {

    public MakeShopDialog(@NonNull Context context) {
        super(context, R.style.MakeShopDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_makeshop);
        // Only outside-touch cancelling is turned off here, so the dialog stays cancelable in
        // other ways, such as the back key.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_make_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open("sylarel://makeShopQuick",getContext());
                dismiss();
            }
        });

        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
