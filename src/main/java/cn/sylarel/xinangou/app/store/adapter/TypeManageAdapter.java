/*
 * Shows category products as a multi-select list with a selector image, picture, main-sale tag,
 * status, name, source type and price. Tapping a row flips the selected flag both on the product
 * in the backing list and on the selector view, without rebinding. getDataList returns that same
 * list, so callers can read which products are selected.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.TypeProduct;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import java.util.List;

public class TypeManageAdapter extends QuickRecyclerAdapter<TypeProduct> {
    /**
     * Holds the constructor's context, which convert uses for image loading.
     */
    private Context mContext;
    private int mRadius;

    public TypeManageAdapter(Context context) {
        super(context, R.layout.item_type_manage);
        mContext = context;
        mRadius = (int) ScreenUtils.dpToPx(3);
    }

    @Override
    protected void convert(BaseViewHolder holder, final TypeProduct product, final int position) {
        final ImageView ivState = holder.getView(R.id.iv_type_manage_selector);
        // The selector is restored from the model on each bind, so a reused row shows the current
        // product's choice.
        ivState.setSelected(product.isSelected());
        ImageView imageView = holder.getView(R.id.iv_type_manage_image);
        ImageHelper.loadImage(mContext, product.getPic().getP(), mRadius).into(imageView);
        if (product.isMain()) {
            holder.setVisible(R.id.iv_type_manage_main_sell_tag, true);
        } else {
            holder.setVisible(R.id.iv_type_manage_main_sell_tag, false);
        }
        holder.setText(R.id.tv_type_manage_product_state, product.getStatusName());
        holder.setText(R.id.tv_type_manage_name, product.getName())
                .setText(R.id.tv_type_manage_product_type, product.getSourceType())
                .setText(R.id.tv_type_manage_price, product.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of what the view shows, and it is written to both
                // model and view. mData.get uses the position captured at bind, so the list must
                // not be reordered or shortened without a rebind.
                boolean isSelected = ivState.isSelected();
                mData.get(position).setSelected(!isSelected);
                ivState.setSelected(!isSelected);
            }
        });
    }

    public List<TypeProduct> getDataList(){
        return mData;
    }

}
