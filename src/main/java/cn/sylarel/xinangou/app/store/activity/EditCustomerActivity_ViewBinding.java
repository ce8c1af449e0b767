/*
 * Connects EditCustomerActivity's annotated fields to views found by id under a root view, and
 * sends clicks on rl_customer and btn_add to onViewClicked. The two clickable views are also
 * stored in this class. unbind can then detach their listeners, after which it nulls every field
 * it assigned and refuses a second call.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.widgets.AutoEditText;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class EditCustomerActivity_ViewBinding implements Unbinder {
    private EditCustomerActivity target;

    private View view1208680565;
    private View view1208680627;

    @UiThread
    public EditCustomerActivity_ViewBinding(EditCustomerActivity target) {
        // Uses the window's decor view as the root, so the whole activity hierarchy is searched
        // for each id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditCustomerActivity_ViewBinding(final EditCustomerActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type, so a layout
        // change shows up at bind time and not later as a null field.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MaterialToolBar.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_customer, "field 'rlCustomer' and method 'onViewClicked'");
        target.rlCustomer = Utils.castView(view, R.id.rl_customer, "field 'rlCustomer'", RelativeLayout.class);
        // Kept so unbind can remove this listener.
        view1208680565 = view;
        // The debouncing listener drops a click that follows too closely after another, which
        // keeps a double tap from submitting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", AutoEditText.class);
        target.etIntroduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'etIntroduce'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        view1208680627 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditCustomerActivity target = this.target;
        // Fails on a second call because target was already cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.ivAvatar = null;
        target.rlCustomer = null;
        target.tvNickname = null;
        target.tvName = null;
        target.etName = null;
        target.etPhone = null;
        target.etAddress = null;
        target.etIntroduce = null;
        target.btnAdd = null;

        // Detaching the listeners removes their references to the target activity.
        view1208680565.setOnClickListener(null);
        view1208680565 = null;
        view1208680627.setOnClickListener(null);
        view1208680627 = null;
    }
}
