/*
 * Shows customers grouped under header rows by flattening each CustomerGroup into its group title
 * string followed by its customers, all in one list of mixed objects. The row type comes from the
 * element's class: a String becomes a header row and anything else a customer row. In selection
 * mode each customer row shows a select icon, and a tap makes it the single selected row and
 * reports it; otherwise a tap opens the customer preview. getLetterPosition lets callers find the
 * index of a header by its text.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.CustomerPreviewActivity;
import cn.sylarel.xinangou.app.store.model.response.CustomerGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds header strings and customer beans interleaved; replaceData is the only method here
     * that rebuilds it.
     */
    private List<Object> mList = new ArrayList<>();
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private boolean mIsSelectCustomer = false;
    private OnCustomerChooseListener mOnCustomerChooseListener;
    /**
     * Adapter index of the chosen customer, or -1 when none is chosen; it is reset whenever the
     * data is replaced, because old indexes no longer apply.
     */
    private int mSelectPosition = -1;

    public void setIsSelectCustomer(boolean enable) {
        mIsSelectCustomer = enable;
        notifyDataSetChanged();
    }

    public void setOnCustomerChooseListener(OnCustomerChooseListener listener) {
        mOnCustomerChooseListener = listener;
    }


    public void replaceData(List<CustomerGroup> data) {
        mSelectPosition = -1;
        mList.clear();
        // For example, group A with two customers and group B with one give the list [A, a1, a2,
        // B, b1]: five rows, of which indexes 0 and 3 are headers.
        if (data != null && !data.isEmpty()) {
            for (CustomerGroup customerGroup : data) {
                mList.add(customerGroup.getGroup());
                mList.addAll(customerGroup.getList());
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mList == null || mList.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than the two constants would yield a null holder, but
        // getItemViewType only returns these two.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_group, parent, false);
            holder = new PinnedHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer, parent, false);
            holder = new CustomerViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PinnedHolder) {
            String item = (String) getItem(position);
            ((PinnedHolder) holder).groupTv.setText(item);
        } else if (holder instanceof CustomerViewHolder) {
            CustomerViewHolder customerHolder = (CustomerViewHolder) holder;
            final CustomerGroup.CustomerBean item = (CustomerGroup.CustomerBean) getItem(position);
            // The name is set back to visible in the else branch because a recycled row may have
            // been hidden for an earlier customer.
            if (TextUtils.isEmpty(item.getContact())) {
                customerHolder.name.setVisibility(View.GONE);
            } else {
                customerHolder.name.setVisibility(View.VISIBLE);
            }
            customerHolder.company.setText(item.getCompanyName());
            customerHolder.name.setText(item.getContact());
            customerHolder.phone.setText(item.getMobile());
            if (mIsSelectCustomer) {
                customerHolder.ivSelectState.setVisibility(View.VISIBLE);
                if(position == mSelectPosition){
                    customerHolder.ivSelectState.setImageResource(R.drawable.ic_select_customer);
                }else {
                    customerHolder.ivSelectState.setImageResource(R.drawable.ic_unselect_customer);
                }
                customerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mOnCustomerChooseListener != null){
                            // The previous selection is rebound first so its icon switches back,
                            // then the new row is rebound to show the selected icon; with no
                            // listener set, a tap changes nothing.
                            if (mSelectPosition != -1 && mSelectPosition != position) {
                                notifyItemChanged(mSelectPosition);
                            }
                            mSelectPosition =position;
                            mOnCustomerChooseListener.onCustomerChoose(item);
                            notifyItemChanged(position);
                        }
                    }
                });
            } else {
                customerHolder.ivSelectState.setVisibility(View.GONE);
                customerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomerPreviewActivity.start(view.getContext(),item.getId());
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Returns the index of the first header whose text equals letter, or -1 when none matches or
     * the list is empty; with [A, a1, a2, B, b1], letter B gives 3.
     */
    public int getLetterPosition(String letter) {
        if (mList != null && !mList.isEmpty()) {
            for (int i = 0; i < mList.size(); i++) {
                Object object = mList.get(i);
                if (object instanceof String && TextUtils.equals(object.toString(), letter)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Holder for a header row; the group title goes into the text1 view of item_customer_group.
     */
    class PinnedHolder extends RecyclerView.ViewHolder {
        TextView groupTv;

        public PinnedHolder(View itemView) {
            super(itemView);
            groupTv = itemView.findViewById(android.R.id.text1);
        }
    }

    public interface OnCustomerChooseListener {
        void onCustomerChoose(CustomerGroup.CustomerBean customerBean);
    }
}
