/*
 * Binds each VisitorOpportunity into a single-layout list as three text lines: publish date,
 * wanted product, and status.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.VisitorOpportunity;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;

public class VisitorOpportunityAdapter extends QuickRecyclerAdapter<VisitorOpportunity> {

    public VisitorOpportunityAdapter(Context context) {
        super(context, new int[]{R.layout.item_visitor_opportunity});
    }

    @Override
    protected void convert(BaseViewHolder holder, VisitorOpportunity item, int position) {
        // Fixed Chinese labels are prefixed to the raw values. The status reads "求购中" (seeking)
        // when isValid() is true and "已结束" (ended) otherwise.
        holder.setText(R.id.tv_visitor_pubdate, "发布日期：" + item.getCreateTime())
                .setText(R.id.tv_visitor_product, "求购产品：" + item.getProductName())
                .setText(R.id.tv_visitor_status, item.isValid() ? "求购中" : "已结束");
    }
}
