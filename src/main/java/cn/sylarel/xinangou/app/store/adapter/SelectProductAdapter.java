/*
 * Shows products to pick from, each with main picture, title, model text and display price. A
 * check image in each row follows that product's own isSelect flag. selectPosition stores an index
 * and triggers a full rebind of the list.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.model.response.Product;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

public class SelectProductAdapter extends QuickRecyclerAdapter<Product> {

    private int mSelectPosition = -1;

    public SelectProductAdapter(Context context) {
        super(context, R.layout.item_select_product);
    }

    /**
     * Stores the index and rebinds every row, so each check image is redrawn from its product's
     * current isSelect flag.
     */
    public void selectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, final Product product, final int position) {
        ImageView mIvProductPic = holder.getView(R.id.iv_product_pic);
        TextView mTvProductName = holder.getView(R.id.tv_product_name);
        TextView mTvProductContent = holder.getView(R.id.tv_product_content);
        TextView mTvProductPrice = holder.getView(R.id.tv_product_price);

        // Each product needs a main picture object, because getP() is called on it without a
        // check.
        ImageHelper.loadImage(mContext, product.getMainPic().getP(), mIvProductPic);
        mTvProductName.setText(product.getTitle());
        mTvProductContent.setText(product.getModel());
        mTvProductPrice.setText(product.getPriceDisp());
        // Both branches set an image so that a reused row never shows the previous product's check
        // state.
        if (product.isSelect()){
            holder.setImageResource(R.id.iv_select, R.drawable.ic_bank_selected);
        }else {
            holder.setImageResource(R.id.iv_select, R.drawable.ic_bank_unselect);
        }
    }


}
