/*
 * Shows a column of system label categories in which the row at index mark is highlighted with a
 * visible tab and its own background. Tapping a row reports its entry to the listener, moves mark
 * to that row's position and redraws every row so the highlight follows the tap.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;

public class CategorySYSAdapter extends QuickRecyclerAdapter<GetSysLabelResponse> implements View.OnClickListener {
    private LinearLayout mLlParentLabel;
    private LinearLayout mLlTab;
    private TextView mTvParentLabel;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
     * tap.
     */
    private int mark = 0;

    public CategorySYSAdapter(Context context) {
        super(context, R.layout.item_syslabellist);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnItemClickListener {
        void onItemClick(GetSysLabelResponse list);
    }

    @Override
    protected void convert(BaseViewHolder holder, final GetSysLabelResponse list, final int position) {
        mLlTab = holder.getView(R.id.ll_tab);
        mLlParentLabel = holder.getView(R.id.ll_parentlabel);
        mTvParentLabel = holder.getView(R.id.tv_parentlabel);
        if (list != null) {
            if (position == mark) {
                mLlTab.setVisibility(View.VISIBLE);
                mLlParentLabel.setBackgroundResource(2030305317);
            } else {
                // INVISIBLE rather than GONE keeps the tab's space in the layout for rows that are
                // not highlighted.
                mLlTab.setVisibility(View.INVISIBLE);
                mLlParentLabel.setBackgroundResource(2030305333);
            }
            mTvParentLabel.setText(list.getN());
        }
        // The click handler is attached even when the entry is null, and in that case it passes
        // null to onItemClick.
        mLlParentLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full redraw is used so both the old and the new highlighted rows are rebound.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(list);
                }
                mark = position;
                notifyDataSetChanged();
            }
        });
    }


}
