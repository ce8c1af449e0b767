/*
 * Lists the goods lines of the bill being edited, each row showing the name, the quantity with its
 * minimum unit, the unit price, the line total and a delete button. Delete taps are passed by
 * position to the listener set through setOnItemDeleteListener. A tap on the row records an
 * analytics point when the host is a BillingActivity, then opens BillProductActivity for that
 * line. removeItem mirrors the list change and rebinds the rows after it so their captured
 * positions stay correct.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.BillProductActivity;
import cn.sylarel.xinangou.app.store.activity.BillingActivity;
import cn.sylarel.xinangou.app.store.model.request.BillGoodsRequest;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class BillProductAdapter extends QuickRecyclerAdapter<BillGoodsRequest> {

    private Activity mActivity;
    private OnItemDeleteListener mOnItemDeleteListener;

    public BillProductAdapter(Activity activity) {
        super(activity, R.layout.item_billing_product);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, final BillGoodsRequest goods, final int position) {
        holder.setText(R.id.tv_billing_product_name, goods.getGoodsName());

        // The unit is appended only when present: a minimum unit of box turns a quantity of 3 into
        // 3(box), while an empty unit shows just 3.
        String unit = "";
        if (!TextUtils.isEmpty(goods.getMinUnit())) {
            unit = "(" + goods.getMinUnit() + ")";
        }
        holder.setText(R.id.tv_billing_product_num, "数量: " + goods.getTotalNumStr() + unit);

        // Prices always show two decimals, so 5 prints as 5.00 and 3.456 prints as 3.46.
        DecimalFormat df = new DecimalFormat("0.00");
        holder.setText(R.id.tv_billing_product_price, "单价: ￥" + df.format(goods.getMinPriceDisplay()));

        String totalPrice= df.format(goods.getTotalPrice());
        holder.setText(R.id.tv_billing_product_total_amount, "总价: ￥" + totalPrice);

        TextView tvDel = holder.getView(R.id.tv_billing_product_delete);

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no delete listener set, a tap on delete does nothing.
                if(null != mOnItemDeleteListener) {
                    mOnItemDeleteListener.onDelete(position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mActivity && mActivity instanceof BillingActivity){
                    ((BillingActivity) mActivity).doBuryPointsStatistic("kdb_openbill_new_product_edit","kdb_openbill_old_product_edit");
                }
                BillProductActivity.start(mActivity, position, goods);
            }
        });



    }

    public List<BillGoodsRequest> getDataList() {
        return mData;
    }

    /**
     * Removing position 1 from three lines leaves two, so row 1 is rebound with its new index;
     * removing the last line needs no extra rebind.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        if (position != mData.size()) {
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        mOnItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }
}
