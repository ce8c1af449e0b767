/*
 * Binds TransportationSettingActivity's annotated view fields from a root view and routes clicks
 * on five of them to onViewClicked. The constructor looks up each view, casts it to its field type
 * and installs a click listener; unbind reverses this by clearing the fields and detaching every
 * listener. The clickable views are also kept in private fields here so unbind can reach them
 * after the activity's own fields are nulled. Unbinding twice is refused.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

public class TransportationSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TransportationSettingActivity target;

  /**
   * These five fields each keep one clickable view only so unbind can remove its listener.
   */
  private View view1208680814;

  private View view1208680815;

  private View view1208681042;

  private View view1208680813;

  private View view1208680573;

  @UiThread
  public TransportationSettingActivity_ViewBinding(TransportationSettingActivity target) {
    // Uses the activity window's decor view as the root in which all ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransportationSettingActivity_ViewBinding(final TransportationSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The toolbar is bound as a field only and gets no click listener.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MaterialToolBar.class);
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not of the field's type, so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_buyer_to_pay, "field 'tvBuyerToPay' and method 'onViewClicked'");
    target.tvBuyerToPay = Utils.castView(view, R.id.tv_buyer_to_pay, "field 'tvBuyerToPay'", CheckedTextView.class);
    view1208680814 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, then forwards
    // the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free_shipping, "field 'tvFreeShipping' and method 'onViewClicked'");
    target.tvFreeShipping = Utils.castView(view, R.id.tv_free_shipping, "field 'tvFreeShipping'", CheckedTextView.class);
    view1208680815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transportation_template, "field 'tvTransportationTemplate' and method 'onViewClicked'");
    target.tvTransportationTemplate = Utils.castView(view, R.id.tv_transportation_template, "field 'tvTransportationTemplate'", CheckedTextView.class);
    view1208681042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btnComfirm' and method 'onViewClicked'");
    target.btnComfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btnComfirm'", ImageButton.class);
    view1208680813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onViewClicked'");
    target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    view1208680573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportationSettingActivity target = this.target;
    // Throws on a second call because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer references the views after unbinding.
    target.toolBar = null;
    target.tvBuyerToPay = null;
    target.tvFreeShipping = null;
    target.tvTransportationTemplate = null;
    target.btnComfirm = null;
    target.tvDetail = null;

    // Removes each listener, which held a reference to the activity, then drops the stored view.
    view1208680814.setOnClickListener(null);
    view1208680814 = null;
    view1208680815.setOnClickListener(null);
    view1208680815 = null;
    view1208681042.setOnClickListener(null);
    view1208681042 = null;
    view1208680813.setOnClickListener(null);
    view1208680813 = null;
    view1208680573.setOnClickListener(null);
    view1208680573 = null;
  }
}
