/*
 * Popup menu with three ways to add a customer: from fans, from visitors, or from messages. Each
 * entry opens its screen using the activity passed in, then closes the popup. The popup is built
 * once in the constructor, 150 dp wide with wrapped height.
 */
package cn.sylarel.xinangou.app.store.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.FansListActivity;
import cn.sylarel.xinangou.app.store.activity.VisitorListActivity;
import cn.sylarel.xinangou.lib.base.utils.Routers;

public class AddCustomerPopwindows extends PopupWindow {

    private Activity mContext;
    public AddCustomerPopwindows(Activity context) {
        this.mContext = context;
        init();
    }
    private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwin_add_customer, null);
        setWidth((int) ScreenUtils.dpToPx(150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus off and outside touches on, a touch outside dismisses the popup. A non-null
        // background drawable is set alongside, because PopupWindow needs one on older platform
        // versions for that dismissal.
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(view);
        update();
        view.findViewById(R.id.tv_from_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansListActivity.start(mContext);
                popwindowsDismiss();
            }
        });
        view.findViewById(R.id.tv_from_visitor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitorListActivity.start(mContext);
                popwindowsDismiss();
            }
        });
        view.findViewById(R.id.tv_from_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The messages screen is opened by route string rather than by activity class.
                Routers.open("sylarel://messageCategory",mContext);
                popwindowsDismiss();
            }
        });
    }

    private void popwindowsDismiss(){
        dismiss();
    }
}
