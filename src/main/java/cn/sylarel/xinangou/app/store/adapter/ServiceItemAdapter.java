/*
 * Renders shop service entries, each with an icon, a description, an optional VIP image and a side
 * mark chosen by getSideMarkType. Type 0 hides both mark views and type 1 shows a red dot. Type 2
 * shows the count text from getSideMarkValue when it parses above zero, and type 3 loads an image
 * from that value into the flag view. Row taps report the bound position and entry to the listener
 * set with setOnItemClickListener.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ShopBasicInfo;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ServiceItemAdapter extends QuickRecyclerAdapter<ShopBasicInfo.ServiceItemBean> {
    public ServiceItemAdapter(Context context, List<ShopBasicInfo.ServiceItemBean> data) {
        super(context, R.layout.item_service, data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, ShopBasicInfo.ServiceItemBean bean);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShopBasicInfo.ServiceItemBean item, final int position) {
        // Keeping the holder out of RecyclerView's recycled pool means a row's mark visibility and
        // Glide-loaded badge are not carried over to another entry.
        holder.setIsRecyclable(false);
        holder.setText(R.id.tv_service_name, item.getDesc());
        ImageView icon = holder.getView(R.id.iv_service_icon);
        ImageHelper.loadImage(mContext, item.getIcon(), icon);
        // Types other than 0 to 3 change neither mark view, so both keep whatever state the layout
        // gives them.
        if (item.getSideMarkType() == 0) {
            holder.setVisible(R.id.tv_service_unread, false).setVisible(R.id.iv_service_flag, false);
        } else if (item.getSideMarkType() == 1) {
            holder.setVisible(R.id.tv_service_unread, false).setVisible(R.id.iv_service_flag, true);
            holder.setImageResource(R.id.iv_service_flag, R.drawable.dot_red);
        } else if (item.getSideMarkType() == 2) {
            holder.setVisible(R.id.tv_service_unread, true).setVisible(R.id.iv_service_flag, false);
            // For type 2 the value must be a decimal integer string. "5" shows "5", "0" or "-1"
            // hides the count, and null or text such as "5+" makes Integer.parseInt throw
            // NumberFormatException.
            Integer num = Integer.parseInt(item.getSideMarkValue());
            if (num > 0) {
                holder.setVisible(R.id.tv_service_unread, true);
                holder.setText(R.id.tv_service_unread, item.getSideMarkValue());
            } else {
                holder.setVisible(R.id.tv_service_unread, false);
            }
        } else if (item.getSideMarkType() == 3) {
            holder.setVisible(R.id.tv_service_unread, false).setVisible(R.id.iv_service_flag, true);
            ImageView tag = holder.getView(R.id.iv_service_flag);
            tag.setAdjustViewBounds(true);
            // The badge is decoded as a bitmap with full ARGB_8888 colour preferred, and
            // placeholder resource 0 means no placeholder while it loads. adjustViewBounds lets
            // the view follow the image's aspect ratio.
            Glide.with(mContext)
                    .asBitmap().load(item.getSideMarkValue())
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).placeholder(0))
                    .into(tag);
        }

        holder.setVisible(R.id.iv_service_vip, item.isVbrands());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is the one captured when this row was bound.
                    mOnItemClickListener.onItemClick(position, item);
                }
            }
        });
    }
}
