/*
 * Binds each Product to an item_product_public row in a RecyclerView, showing title, type, price,
 * a main-product flag and a rounded picture. All clicks are routed to one OnProductClickListener.
 * The three action buttons share this adapter's onClick, which reads the product back from the
 * button's tag, and a tap on the row itself goes to onEdit. Clicks do nothing until
 * setProductClickListener has supplied a listener.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.Product;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

public class ProductListAdapterNew extends QuickRecyclerAdapter<Product> implements View.OnClickListener {
    /**
     * Corner radius for the product picture: 3 dp converted to pixels once, when the adapter is
     * created.
     */
    private int mRadius = (int) ScreenUtils.dpToPx(3);

    private OnProductClickListener mProductClickListener;

    public ProductListAdapterNew(Context context) {
        super(context, new int[]{R.layout.item_product_public});
    }

    @Override
    protected void convert(BaseViewHolder holder, final Product item, int position) {
        holder.setText(R.id.tv_product_name, item.getTitle()).
                setText(R.id.tv_product_type, item.getType());
        // Any price of -1 or below shows the fixed 面议 text. A null or non-numeric price throws;
        // the exception is caught, and the price view is cleared.
        try {
            if (Double.parseDouble(item.getPrice()) <= -1) {
                holder.setText(R.id.tv_product_price, "面议");
            } else {
                // Prices above -1 are passed into the price_format resource as the unparsed
                // string.
                holder.setText(R.id.tv_product_price, mContext.getString(R.string.price_format, item.getPrice()));
            }
        } catch (Exception e) {
            holder.setText(R.id.tv_product_price, "");
        }
        // Both branches set visibility, so a recycled row never keeps the flag state of a previous
        // product.
        if (item.isMain()) {
            holder.setVisible(R.id.iv_product_flag, true);
        } else {
            holder.setVisible(R.id.iv_product_flag, false);
        }
        ImageView iv_product_image = holder.getView(R.id.iv_product_image);
        ImageHelper.loadImage(mContext, item.getPic().getP(), mRadius).into(iv_product_image);

        // Tags are reset on every bind, so a recycled row's buttons always carry the product now
        // shown in that row.
        holder.setTag(R.id.btn_product_preview, item);
        holder.setTag(R.id.btn_product_edit, item);
        holder.setTag(R.id.btn_product_promote, item);
        holder.setOnClickListener(R.id.btn_product_preview, this);
        holder.setOnClickListener(R.id.btn_product_edit, this);
        holder.setOnClickListener(R.id.btn_product_promote, this);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mProductClickListener) {
                    mProductClickListener.onEdit(item);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A view without a Product tag, or a click before a listener is set, does nothing.
        Product product = (Product) v.getTag();
        if (product != null && mProductClickListener != null) {
            switch (v.getId()) {
                // The edit button goes to onSettingClick along with the clicked view, unlike the
                // row tap, which calls onEdit.
                case R.id.btn_product_edit:
                    mProductClickListener.onSettingClick(v, product);
                    break;
                case R.id.btn_product_preview:
                    mProductClickListener.onPreview(product);
                    break;
                case R.id.btn_product_promote:
                    mProductClickListener.onPromote(product);
                    break;
            }
        }
    }

    public void setProductClickListener(OnProductClickListener productClickListener) {
        mProductClickListener = productClickListener;
    }

    public interface OnProductClickListener {
        void onSettingClick(View view, Product product);

        void onPreview(Product product);

        void onPromote(Product product);

        void onEdit(Product product);
    }
}
