/*
 * Lists bank cards with bank name, account name, card number and bank icon. It marks the one row
 * whose position equals the stored index. selectPosition changes that index and rebinds every row,
 * so the mark moves from the old row to the new one.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.BankInfo;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

public class SelectBankAdapter extends QuickRecyclerAdapter<BankInfo> {

    /**
     * A value of -1 matches no position, so no card appears selected until selectPosition is
     * called.
     */
    private int mSelectPosition = -1;

    public SelectBankAdapter(Context context) {
        super(context, R.layout.item_bank_card);
    }

    public void selectPosition(int position) {
        mSelectPosition = position;
        // A full refresh is used because both the previously selected row and the newly selected
        // row must be redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, BankInfo bankInfo, int position) {
        holder.setText(R.id.tv_deposit_bank, bankInfo.getBankValue())
                .setText(R.id.tv_deposit_account, bankInfo.getAcctName())
                .setText(R.id.tv_deposit_card, bankInfo.getBankNo());
        ImageView imageView = holder.getView(R.id.iv_deposit_bank);
        ImageHelper.loadImage(mContext, bankInfo.getBankIcon(), imageView);
        // Both branches set an image so that a reused row never keeps the mark from an earlier
        // item.
        if (position == mSelectPosition) {
            holder.setImageResource(R.id.iv_deposit_select, R.drawable.ic_bank_selected);
        } else {
            holder.setImageResource(R.id.iv_deposit_select, R.drawable.ic_bank_unselect);
        }
    }
}
