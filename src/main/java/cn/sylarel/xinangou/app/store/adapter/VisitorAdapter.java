/*
 * Binds Visitor items into a single-layout QuickRecyclerAdapter list by handing each whole Visitor
 * to the VisitorView inside that layout, which does all the field display.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.Visitor;
import cn.sylarel.xinangou.app.store.widgets.VisitorView;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;

public class VisitorAdapter extends QuickRecyclerAdapter<Visitor> {

    public VisitorAdapter(Context context) {
        super(context, new int[]{R.layout.item_visitor});
    }

    @Override
    protected void convert(BaseViewHolder holder, Visitor item, int position) {
        // The cast assumes the view with this id in item_visitor is a VisitorView.
        VisitorView visitorView = (VisitorView) holder.getView(R.id.vv_visitor_info);
        visitorView.setVisitor(item);
    }
}
