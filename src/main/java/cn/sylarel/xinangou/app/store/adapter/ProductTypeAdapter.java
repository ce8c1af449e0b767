/*
 * Binds each ProductType to an item_product_type row, showing its name, its product count
 * formatted through the type_product_num string, and its selected flag on the state image.
 * getDataList returns the mData field itself rather than a copy, so callers see the same list the
 * adapter binds from.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ProductType;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;

import java.util.List;

public class ProductTypeAdapter extends QuickRecyclerAdapter<ProductType> {

    public ProductTypeAdapter(Context context) {
        super(context, new int[]{R.layout.item_product_type});
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductType type, int position) {
        holder.setText(R.id.tv_product_type_name, type.getName()).
                setText(R.id.tv_product_type_products_num, mContext.getString(R.string.type_product_num, type.getProds()));
        ImageView ivState = (ImageView) holder.getView(R.id.iv_product_type_state);
        ivState.setSelected(type.isSelected());
    }

    public List<ProductType> getDataList() {
        return mData;
    }
}
