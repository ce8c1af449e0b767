/*
 * Connects each annotated view field of CustomerPreviewActivity to its view in the layout and
 * later releases those references. The constructor looks up every id under a root view and stores
 * the result in the activity's fields. unbind must run at most once, after which the fields are
 * null and must not be touched.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

public class CustomerPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind clears it; a null value marks the binding as released.
   */
  private CustomerPreviewActivity target;

  @UiThread
  public CustomerPreviewActivity_ViewBinding(CustomerPreviewActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerPreviewActivity_ViewBinding(CustomerPreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has the wrong
    // class, and the quoted field name appears in that error. So every id listed here must exist
    // in activity_customer_preview.
    target.tvCustomerEdit = Utils.findRequiredViewAsType(source, R.id.tv_customer_edit, "field 'tvCustomerEdit'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MaterialToolBar.class);
    target.tvCustomerCompany = Utils.findRequiredViewAsType(source, R.id.tv_customer_company, "field 'tvCustomerCompany'", TextView.class);
    target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone, "field 'tvCustomerPhone'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.trCustomerName = Utils.findRequiredViewAsType(source, R.id.tr_customer_name, "field 'trCustomerName'", TableRow.class);
    target.tvCustomerWechat = Utils.findRequiredViewAsType(source, R.id.tv_customer_wechat, "field 'tvCustomerWechat'", TextView.class);
    target.trCustomerWechat = Utils.findRequiredViewAsType(source, R.id.tr_customer_wechat, "field 'trCustomerWechat'", TableRow.class);
    target.tvCustomerEmail = Utils.findRequiredViewAsType(source, R.id.tv_customer_email, "field 'tvCustomerEmail'", TextView.class);
    target.trCustomerEmail = Utils.findRequiredViewAsType(source, R.id.tr_customer_email, "field 'trCustomerEmail'", TableRow.class);
    target.tvCustomerFax = Utils.findRequiredViewAsType(source, R.id.tv_customer_fax, "field 'tvCustomerFax'", TextView.class);
    target.trCustomerFax = Utils.findRequiredViewAsType(source, R.id.tr_customer_fax, "field 'trCustomerFax'", TableRow.class);
    target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_address, "field 'tvCustomerAddress'", TextView.class);
    target.trCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tr_customer_address, "field 'trCustomerAddress'", TableRow.class);
    target.tvCustomerRemark = Utils.findRequiredViewAsType(source, R.id.tv_customer_remark, "field 'tvCustomerRemark'", TextView.class);
    target.trCustomerRemark = Utils.findRequiredViewAsType(source, R.id.tr_customer_remark, "field 'trCustomerRemark'", TableRow.class);
    target.trCustomerOrder = Utils.findRequiredViewAsType(source, R.id.tr_customer_order, "field 'trCustomerOrder'", TableRow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerPreviewActivity target = this.target;
    // Clearing target before the fields are nulled makes a second unbind throw instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is set to null so the activity no longer holds view references after
    // unbinding.
    target.tvCustomerEdit = null;
    target.toolBar = null;
    target.tvCustomerCompany = null;
    target.tvCustomerPhone = null;
    target.tvCustomerName = null;
    target.trCustomerName = null;
    target.tvCustomerWechat = null;
    target.trCustomerWechat = null;
    target.tvCustomerEmail = null;
    target.trCustomerEmail = null;
    target.tvCustomerFax = null;
    target.trCustomerFax = null;
    target.tvCustomerAddress = null;
    target.trCustomerAddress = null;
    target.tvCustomerRemark = null;
    target.trCustomerRemark = null;
    target.trCustomerOrder = null;
  }
}
