/*
 * Binds each customer in the store's customer list to a row showing the avatar, nickname, company
 * name and a row of badge icons. Tapping a row logs an analytics event and opens
 * CustomerInfoActivity with the customer's business uid converted to a string.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.CustomerInfoActivity;
import cn.sylarel.xinangou.app.store.model.response.CustomerList;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.widgets.FlowIconLayout;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

public class CustomerListAdapter extends QuickRecyclerAdapter<CustomerList> {

    public CustomerListAdapter(Context context) {
        super(context, R.layout.item_list_store_customer);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CustomerList list, int i) {
        ImageHelper.loadImage(mContext, list.getHeadIcon(), (ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_nickname, list.getNickName());
        holder.setText(R.id.tv_name, list.getCompanyName());
        FlowIconLayout fil_icons = holder.getView(R.id.fil_icons);
        fil_icons.setImages(list.getBuyerBadges());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.onEvent(mContext, "b_myclientele_onclick");
                // The uid is passed as text, so a uid of 1024 reaches the activity as "1024".
                CustomerInfoActivity.start(mContext, String.valueOf(list.getBizUid()));
            }
        });
    }
}
