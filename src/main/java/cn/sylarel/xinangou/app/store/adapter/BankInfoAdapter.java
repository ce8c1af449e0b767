/*
 * Binds each bank card entry from a bank info response into a row of the item_bankcard layout for
 * a recycler list. Each bind looks up the row's text and image views, fills in the bank name,
 * place, account holder and the number in parentheses, and loads the bank icon through
 * ImageHelper.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.BankInfoResponse;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

public class BankInfoAdapter extends QuickRecyclerAdapter<BankInfoResponse.BankList> implements View.OnClickListener {
    /**
     * These view fields are overwritten on every bind, so they only point at the views of the row
     * bound last, not at any particular row.
     */
    private TextView mTvBankcardBankvalue, mTvBankcardBankplace, mTvBankcardAcctname, mTvBankcardBankNo;
    private ImageView mIvBankPic;
    private OnItemClickListener mOnItemClickListener;
    private int mark = 0;

    public BankInfoAdapter(Context context) {
        super(context, R.layout.item_bankcard);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public void onClick(View view) {

    }

    public interface OnItemClickListener {

    }

    @Override
    protected void convert(BaseViewHolder holder, final BankInfoResponse.BankList list, final int position) {
        mTvBankcardBankvalue = holder.getView(R.id.tv_bankcard_bankvalue);
        mTvBankcardBankplace = holder.getView(R.id.tv_bankcard_bankplace);
        mTvBankcardAcctname = holder.getView(R.id.tv_bankcard_acctname);
        mTvBankcardBankNo = holder.getView(R.id.tv_bankcard_bankno);
        mIvBankPic = holder.getView(R.id.iv_bankcard_pic);
        // A null entry leaves the row's views untouched, so a recycled row keeps the text and icon
        // it showed before.
        if (list != null) {
            mTvBankcardBankvalue.setText(list.getBankValue());
            mTvBankcardBankplace.setText(list.getBankPlace());
            mTvBankcardAcctname.setText(list.getAcctName());
            // The number is wrapped in parentheses, so a bank number of 1234 shows as (1234).
            mTvBankcardBankNo.setText("(" + list.getBankNo() + ")");
            ImageHelper.loadImage(mContext, list.getBankIcon()).into(mIvBankPic);
        }

    }

}
