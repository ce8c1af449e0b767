/*
 * Shows the list of saved bills, each row giving the customer name, the quantity and amount in
 * two-colour text, the date, a payment status label, and delete, preview and edit buttons. The
 * three buttons pass the bill and its bound position to the listener set through
 * setOnBillListItemEventListener. A tap on the row itself logs an analytics event and opens
 * BillingActivity for that bill's id. removeItem lets the owner drop a row after a delete and
 * keeps the positions of later rows in step.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.BillingActivity;
import cn.sylarel.xinangou.app.store.model.response.Bill;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.List;

public class BillListAdapter extends QuickRecyclerAdapter<Bill> {

    /**
     * Receives the delete, preview and edit taps; it must be set before any of those buttons is
     * clicked, because the click handlers call it without a null check.
     */
    private OnBillListItemEventListener mOnBillListItemEventListener;
    private Activity mActivity;

    public BillListAdapter(Activity activity) {
        super(activity, R.layout.item_bill_list);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Bill bill, final int position) {
        // Quantity and amount each get a grey label and an orange value, and the amount is
        // prefixed with a currency sign, so an amount of 12.5 shows its value as ￥12.5.
        holder.setText(R.id.tv_bill_list_customer_name, bill.getName())
                .setText(R.id.tv_bill_list_num, getTextDiffColorSpanned("数量: ", bill.getNum()))
                .setText(R.id.tv_bill_list_amount, getTextDiffColorSpanned("金额: ", "￥" + bill.getAmount()))
                .setText(R.id.tv_bill_list_date, bill.getDate());
        TextView tvDel = holder.getView(R.id.tv_bill_list_delete);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnBillListItemEventListener.onDelete(bill, position);
            }
        });
        TextView tvPreview = holder.getView(R.id.tv_bill_list_preview);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnBillListItemEventListener.onPreview(bill, position);
            }
        });
        TextView tvEdit = holder.getView(R.id.tv_bill_list_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnBillListItemEventListener.onEdit(bill, position);
            }
        });
        TextView tvStatus = holder.getView(R.id.tv_bill_status);
        // A pay status of "0" clears the label, and "1" to "3" each set a label text and colour;
        // any other value leaves the view as it was, including text left over from a recycled row.
        switch (bill.getPayStatus()) {
            case "0":
                tvStatus.setText("");
                break;
            case "1":
                tvStatus.setText("未收款");
                tvStatus.setTextColor(mContext.getResources().getColor(2030305290));
                break;
            case "2":
                tvStatus.setText("部分收款");
                tvStatus.setTextColor(mContext.getResources().getColor(2030305331));
                break;
            case "3":
                tvStatus.setText("全部收款");
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_FF5434));
                break;
            default:
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_edit");
                // The bill id is looked up in the data list by the position captured at bind time,
                // not taken from the bound bill object.
                String billId = mData.get(position).getBillId();
                BillingActivity.start(mActivity, billId);
            }
        });
    }

    public List<Bill> getDataList() {
        return mData;
    }


    /**
     * Removes the row and tells the RecyclerView, then, unless the last row was the one removed,
     * marks every following row as changed so it rebinds and its click handlers capture the new
     * position. For example, removing index 2 from five bills leaves four, so rows 2 and 3 are
     * refreshed.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        if (position != mData.size()) {
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    /**
     * 部分颜色改变
     */
    private Spanned getTextDiffColorSpanned(String txt1, String txt2) {
        Spanned spanned;
        String htmlText = "<font color='#9D9D9D'>" + txt1 + "</font>"
                + "<font color='#FF6935'>" + txt2 + "</font>";
        // The fromHtml overload that takes a flag exists from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(htmlText);
        }
        return spanned;
    }

    public void setOnBillListItemEventListener(OnBillListItemEventListener onBillListItemEventListener) {
        mOnBillListItemEventListener = onBillListItemEventListener;
    }

    public interface OnBillListItemEventListener {
        void onDelete(Bill bill, int position);

        void onPreview(Bill bill, int position);

        void onEdit(Bill bill, int position);
    }
}
