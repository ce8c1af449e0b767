/*
 * Lists product types in a RecyclerView. Each item's own getType value picks its row: a compact
 * "no type" header row, or a full row with edit, share and sort controls. Every click from either
 * kind of row reaches one OnTypeClickListener as an event constant, the item, and the position
 * captured at bind time. The list given to the constructor is kept by reference. replaceAll,
 * removeItem, sortUp and sortDown change the caller's list in place, then send the matching notify
 * call so that bound rows and their captured positions are refreshed.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ProductType;

import java.util.List;

public class TypeSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives every row click. The view is the whole row for the header and the tapped child for
     * full rows. eventType is one of the EVENT_TYPE constants below.
     */
    public interface OnTypeClickListener {
        void onClickEvent(View view, int eventType, ProductType productType, int position);
    }

    public static final int EVENT_TYPE_NO_TYPE = 0;
    public static final int EVENT_TYPE_DETAIL = 1;
    public static final int EVENT_TYPE_EDIT = 2;
    public static final int EVENT_TYPE_SHARE = 3;
    public static final int EVENT_TYPE_SORT_UP = 4;
    public static final int EVENT_TYPE_SORT_DOWN = 5;
    /**
     * View type values are compared against ProductType.getType(); any value other than
     * TYPE_HEADER gets the full row layout.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LIST = 1;

    private Context mContext;
    private List<ProductType> mProductTypeList;
    private OnTypeClickListener mOnTypeClickListener;

    public TypeSettingAdapter(Context context, List<ProductType> productTypeList) {
        mContext = context;
        mProductTypeList = productTypeList;
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        mOnTypeClickListener = onTypeClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes straight from getItemViewType. An item whose getType() is 0 inflates
        // the header layout, and every other value, not only TYPE_LIST, inflates the full row.
        return viewType == TYPE_HEADER ? new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_type_setting_no_type, parent, false)) :
                new TypeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_type_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // position is captured by the click handlers, so it stays correct only until the list
        // shifts; the mutators below rebind the affected rows to renew it.
        final ProductType productType = mProductTypeList.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).mTvName.setText(productType.getName());
            ((HeaderHolder) holder).mTvNum.setText(mContext.getString(R.string.type_product_num, productType.getProds()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked when the header is tapped, so a listener set after
                    // binding still receives header clicks.
                    if (mOnTypeClickListener != null) {
                        mOnTypeClickListener.onClickEvent(holder.itemView, EVENT_TYPE_NO_TYPE, productType, position);
                    }
                }
            });
        } else if (holder instanceof TypeHolder) {
            ((TypeHolder) holder).mTvName.setText(productType.getName());
            ((TypeHolder) holder).mTvNum.setText(mContext.getString(R.string.type_product_num, productType.getProds()));
            // Full rows check the listener at bind time. If none is set yet, these controls get no
            // handlers until the row is bound again.
            if (mOnTypeClickListener != null) {
                ((TypeHolder) holder).mLlTop.setOnClickListener(new OnEventClickListener(productType, position));
                ((TypeHolder) holder).mTvEdit.setOnClickListener(new OnEventClickListener(productType, position));
                ((TypeHolder) holder).mTvShare.setOnClickListener(new OnEventClickListener(productType, position));
                ((TypeHolder) holder).mTvSortUp.setOnClickListener(new OnEventClickListener(productType, position));
                ((TypeHolder) holder).mTvSortDown.setOnClickListener(new OnEventClickListener(productType, position));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mProductTypeList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mProductTypeList == null ? 0 : mProductTypeList.size();
    }

    public void replaceAll(List<ProductType> productTypes) {
        // A null argument leaves the current items and display untouched. Otherwise the contents
        // are replaced in place and the whole list is rebound.
        if (productTypes != null) {
            mProductTypeList.clear();
            mProductTypeList.addAll(productTypes);
            notifyDataSetChanged();
        }
    }

    public ProductType getItem(int position) {
        return mProductTypeList.get(position);
    }

    public List<ProductType> getDataList() {
        return mProductTypeList;
    }

    public void removeItem(int position) {
        mProductTypeList.remove(position);
        notifyItemRemoved(position);
        // After removal, every row from position onward has shifted down one and holds a stale
        // captured position. For example, removing index 2 of 5 leaves size 4, so indices 2 and 3
        // are rebound. When the last row was removed, position equals the new size and nothing
        // needs rebinding.
        if (position != mProductTypeList.size()) {
            notifyItemRangeChanged(position, mProductTypeList.size() - position);
        }
    }

    public void sortUp(int position) {
        // Index 0 is never moved, and index 1 cannot move up because that would displace index 0.
        // For example, sortUp(3) swaps entries 2 and 3.
        if (position == 0 || position == 1) {
            return;
        }
        ProductType curValue = mProductTypeList.get(position);
        ProductType preValue = mProductTypeList.get(position - 1);
        mProductTypeList.set(position - 1, curValue);
        mProductTypeList.set(position, preValue);
        // Both swapped rows are rebound so their text and captured positions match their new
        // places.
        notifyItemChanged(position - 1);
        notifyItemChanged(position);
    }

    public void sortDown(int position) {
        // Index 0 stays fixed and the last entry has no successor below it. For example,
        // sortDown(2) on a list of 5 swaps entries 2 and 3.
        if (position == 0 || position == mProductTypeList.size() - 1) {
            return;
        }
        ProductType curValue = mProductTypeList.get(position);
        ProductType nextValue = mProductTypeList.get(position + 1);
        mProductTypeList.set(position, nextValue);
        mProductTypeList.set(position + 1, curValue);
        notifyItemChanged(position);
        notifyItemChanged(position + 1);
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvNum;

        public HeaderHolder(final View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_setting_no_type_title);
            mTvNum = itemView.findViewById(R.id.tv_setting_no_type_num);
        }
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlTop;
        TextView mTvName;
        TextView mTvNum;
        TextView mTvEdit;
        TextView mTvShare;
        TextView mTvSortUp;
        TextView mTvSortDown;

        public TypeHolder(View itemView) {
            super(itemView);
            mLlTop = itemView.findViewById(R.id.ll_type_setting_top);
            mTvName = itemView.findViewById(R.id.tv_setting_name);
            mTvNum = itemView.findViewById(R.id.tv_setting_num);
            mTvEdit = itemView.findViewById(R.id.tv_setting_edit);
            mTvShare = itemView.findViewById(R.id.tv_setting_share);
            mTvSortUp = itemView.findViewById(R.id.tv_setting_sort_up);
            mTvSortDown = itemView.findViewById(R.id.tv_setting_sort_down);
        }
    }

    /**
     * One instance is made per control. onClick maps the tapped view's id to an event constant,
     * and an id outside the five cases does nothing. It calls the listener without a null check,
     * relying on the bind-time check that created it.
     */
    class OnEventClickListener implements View.OnClickListener {

        ProductType productType;
        int position;

        public OnEventClickListener(ProductType productType, int position) {
            this.productType = productType;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_type_setting_top:
                    mOnTypeClickListener.onClickEvent(v, EVENT_TYPE_DETAIL, productType, position);
                    break;
                case R.id.tv_setting_edit:
                    mOnTypeClickListener.onClickEvent(v, EVENT_TYPE_EDIT, productType, position);
                    break;
                case R.id.tv_setting_share:
                    mOnTypeClickListener.onClickEvent(v, EVENT_TYPE_SHARE, productType, position);
                    break;
                case R.id.tv_setting_sort_up:
                    mOnTypeClickListener.onClickEvent(v, EVENT_TYPE_SORT_UP, productType, position);
                    break;
                case R.id.tv_setting_sort_down:
                    mOnTypeClickListener.onClickEvent(v, EVENT_TYPE_SORT_DOWN, productType, position);
                    break;
            }
        }
    }
}
