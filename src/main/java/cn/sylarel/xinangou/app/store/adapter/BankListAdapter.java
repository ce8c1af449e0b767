/*
 * Fills each row of the item_bank layout with one bank from the bank list response: its name as
 * text and its icon loaded through ImageHelper.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.GetBankListResponse;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

public class BankListAdapter extends QuickRecyclerAdapter<GetBankListResponse> {
    private TextView mTvBankName;
    private ImageView mIvBankPic;

    public BankListAdapter(Context context) {
        super(context, R.layout.item_bank);
    }


    @Override
    protected void convert(BaseViewHolder holder, GetBankListResponse list, int i) {
        mTvBankName = holder.getView(R.id.tv_banklist_name);
        mIvBankPic = holder.getView(R.id.iv_banklist_pic);
        mTvBankName.setText(list.getBankValue());
        ImageHelper.loadImage(mContext, list.getIcon(), mIvBankPic);
    }
}
