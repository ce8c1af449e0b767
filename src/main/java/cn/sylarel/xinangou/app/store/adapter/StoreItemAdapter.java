/*
 * Fills the store home module cells from widget items with a label, an icon, an optional badge
 * image and a count badge, using the same layout as the top bar. Each view is written on every
 * bind, and holders are not recycled, so a cell never shows data left from another item.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.model.response.ShopBaseInfo;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

public class StoreItemAdapter extends QuickRecyclerAdapter<ShopBaseInfo.WidgetItemEntity> {

    public StoreItemAdapter(Context context) {
        super(context, R.layout.item_storehome_module);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopBaseInfo.WidgetItemEntity item, int position) {
        // The holder is excluded from recycling, so a badge image still loading cannot appear in a
        // cell later bound to a different widget.
        holder.setIsRecyclable(false);
        TextView textView = holder.getView(android.R.id.text1);
        ImageView icon = holder.getView(android.R.id.icon);
        textView.setText(item.getDesc());
        ImageHelper.loadImage(mContext, item.getIcon(), icon);

        ImageView tag = holder.getView(R.id.iv_module_tag);
        // A null or empty badge URL collapses the tag view entirely. Otherwise Glide loads the
        // badge as a bitmap with no placeholder, and the view resizes to the image's proportions.
        if (!TextUtils.isEmpty(item.getBadgeIcon())) {
            tag.setAdjustViewBounds(true);
            tag.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .asBitmap().load(item.getBadgeIcon())
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).placeholder(0))
                    .into(tag);
        } else {
            tag.setVisibility(View.GONE);
        }
        // Count badge, shown only when positive
        TextView tvTag = holder.getView(R.id.tv_module_num);
        if (item.getNum() > 0){
            tvTag.setVisibility(View.VISIBLE);
            // The count is turned into a String first, because an int passed to setText would be
            // looked up as a resource id.
            tvTag.setText(item.getNum() + "");
        } else {
            tvTag.setVisibility(View.GONE);
        }
    }
}
