/*
 * Binds product search results into rows showing name, source type, type name, price, a flag image
 * and a rounded picture. Each of the three row buttons holds its product as a view tag and shares
 * this adapter as its click handler. onClick reads that tag back and routes by view id to the
 * listener given to setProductClickListener, while a tap on the row body goes to onEdit. While no
 * listener is set, every tap is ignored.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ProductSearch;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

public class SearchProductAdapter extends QuickRecyclerAdapter<ProductSearch>
        implements View.OnClickListener {
    private int mRadius;
    private OnProductClickListener mProductClickListener;

    public SearchProductAdapter(Context context) {
        super(context, R.layout.item_product_search);
        // The corner radius is converted once from 3 dp to pixels, and the cast drops any
        // fraction: at density 2.625 that gives 7.875 px, stored as 7.
        mRadius = (int) ScreenUtils.dpToPx(3);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ProductSearch item, int position) {
        holder.setText(R.id.tv_product_name, item.getName())
                .setText(R.id.tv_product_type, item.getSourceType())
                .setText(R.id.tv_product_private, item.getTypeName());
        holder.setText(R.id.tv_product_price, item.getPrice());
        // Only a value of exactly 1 shows the flag. Every other value hides it, which also clears
        // a flag left visible by an earlier item in a reused row.
        if (item.getIsMain() == 1) {
            holder.setVisible(R.id.iv_product_flag, true);
        } else {
            holder.setVisible(R.id.iv_product_flag, false);
        }
        ImageView imageView = holder.getView(R.id.iv_product_image);
        ImageHelper.loadImage(mContext, item.getPic(), mRadius).into(imageView);
        // The tags are set again on each bind so that a reused button refers to the product now
        // shown rather than an earlier one.
        holder.setTag(R.id.btn_product_preview, item);
        holder.setTag(R.id.btn_product_edit, item);
        holder.setTag(R.id.btn_product_promote, item);
        holder.setOnClickListener(R.id.btn_product_preview, this);
        holder.setOnClickListener(R.id.btn_product_edit, this);
        holder.setOnClickListener(R.id.btn_product_promote, this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProductClickListener != null) {
                    mProductClickListener.onEdit(item);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The cast relies on the tags set in convert. A view with no tag yields null and the tap
        // is dropped.
        ProductSearch product = (ProductSearch) view.getTag();
        if (product == null) {
            return;
        }
        if (mProductClickListener == null) {
            return;
        }
        switch (view.getId()) {
            // The edit button goes to onSettingClick and passes the button view along. A tap on
            // the row body goes to onEdit instead.
            case R.id.btn_product_edit:
                mProductClickListener.onSettingClick(view, product);
                break;
            case R.id.btn_product_preview:
                mProductClickListener.onPreview(product);
                break;
            case R.id.btn_product_promote:
                mProductClickListener.onPromote(product);
                break;
            default: break;
        }

    }
    public interface OnProductClickListener {
        void onSettingClick(View view, ProductSearch data);
        void onPreview(ProductSearch data);
        void onPromote(ProductSearch data);
        void onEdit(ProductSearch data);
    }

    public void setProductClickListener(OnProductClickListener productClickListener) {
        this.mProductClickListener = productClickListener;
    }
}
