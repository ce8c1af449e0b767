/*
 * Lists categories in a RecyclerView with single selection. Tapping a row marks it selected,
 * clears the previous choice and reports the tap to an optional OnItemClickListener. Selection is
 * held both in each CategoryResponse's flag and in mCheckedPos, and the click handler keeps the
 * two in step.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.CategoryResponse;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;

public class SearchCategoryAdapter extends QuickRecyclerAdapter<CategoryResponse> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Adapter position of the current selection, or -1 before the first tap.
     */
    private int mCheckedPos = -1;
    private RecyclerView mRecyclerView;

    public SearchCategoryAdapter(Context context, RecyclerView recyclerView) {
        super(context, new int[]{R.layout.item_search_category});
        mRecyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryResponse item, final int position) {
        holder.setText(R.id.tv_search_category_content, item.getSysCateName());
        final ImageView ivSel = holder.getView(R.id.iv_search_category_sel);
        ivSel.setSelected(item.isSelected());
        final BaseViewHolder finalHolder = holder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckedPos != -1) {
                    // 只刷新之前被选中的和当前View，避免全局刷新
                    BaseViewHolder oldHolder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(mCheckedPos);
                    // A null holder means the old row is not laid out. notifyItemChanged lets it
                    // rebind later from the model flag, which is cleared just below, before that
                    // rebind can happen.
                    if (oldHolder != null) {
                        ImageView img = oldHolder.getView(R.id.iv_search_category_sel);
                        img.setSelected(false);
                    } else {
                        notifyItemChanged(mCheckedPos);
                    }
                    mData.get(mCheckedPos).setSelected(false);
                }
                // position is the value passed to convert when this row was bound. The current
                // row's image is updated directly instead of through a notify call.
                mCheckedPos = position;
                mData.get(mCheckedPos).setSelected(true);
                ivSel.setSelected(true);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(finalHolder.itemView, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
