/*
 * Lists one category's products in the search-result row layout, with picture, main-sale flag,
 * status name, name, source type and price. Status 0 hides the promote button and labels the edit
 * button "上架" (put on sale); any other status shows promote and the label "编辑" (edit). Button taps
 * read the tagged product and route by id to the listener, and the edit button picks onUpClick or
 * onEdit by the same status test. A tap on the row body always goes to onEdit. getDataList exposes
 * the backing list.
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

public class TypeDetailAdapter extends QuickRecyclerAdapter<TypeProduct>
        implements View.OnClickListener {
    private int mRadius;
    private OnProductClickListener mProductClickListener;

    public TypeDetailAdapter(Context context) {
        super(context, R.layout.item_product_search);
        // The radius is 3 dp converted to whole pixels once, with any fraction dropped by the
        // cast.
        mRadius = (int) ScreenUtils.dpToPx(3);
    }

    @Override
    protected void convert(BaseViewHolder holder, final TypeProduct product, int position) {
        ImageView imageView = holder.getView(R.id.iv_product_image);
        // Each product needs a picture object, because getP() is called on it without a check.
        ImageHelper.loadImage(mContext, product.getPic().getP(), mRadius).into(imageView);
        if (product.isMain()) {
            holder.setVisible(R.id.iv_product_flag, true);
        } else {
            holder.setVisible(R.id.iv_product_flag, false);
        }
        holder.setText(R.id.tv_product_private, product.getStatusName());
        holder.setText(R.id.tv_product_name, product.getName())
                .setText(R.id.tv_product_type, product.getSourceType())
                .setText(R.id.tv_product_price, product.getPrice());
        // Both branches write the promote visibility and the edit label, so a reused row is reset
        // for the current product's status.
        if (product.getStatus() == 0) {
            holder.setVisible(R.id.btn_product_promote, false);
            holder.setText(R.id.btn_product_edit, "上架");
        } else {
            holder.setVisible(R.id.btn_product_promote, true);
            holder.setText(R.id.btn_product_edit, "编辑");
        }
        holder.setTag(R.id.btn_product_preview, product);
        holder.setTag(R.id.btn_product_edit, product);
        holder.setTag(R.id.btn_product_promote, product);
        holder.setOnClickListener(R.id.btn_product_preview, this);
        holder.setOnClickListener(R.id.btn_product_edit, this);
        holder.setOnClickListener(R.id.btn_product_promote, this);
        // The row body calls onEdit even at status 0, unlike the edit button, which calls
        // onUpClick at that status.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProductClickListener != null) {
                    mProductClickListener.onEdit(product);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        TypeProduct product = (TypeProduct) view.getTag();
        if (product == null) {
            return;
        }
        if (mProductClickListener == null) {
            return;
        }
        switch (view.getId()) {
            // The status is read when the tap happens, from the tagged product. So if that
            // product's status changes after binding, the call follows the new status even before
            // the label is redrawn.
            case R.id.btn_product_edit:
                if (product.getStatus() == 0)
                    mProductClickListener.onUpClick(product);
                else mProductClickListener.onEdit(product);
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

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it alter the rows
     * once the adapter is notified.
     */
    public List<TypeProduct> getDataList(){
        return mData;
    }

    public interface OnProductClickListener {
        void onUpClick(TypeProduct data);
        void onPreview(TypeProduct data);
        void onPromote(TypeProduct data);
        void onEdit(TypeProduct data);
    }

    public void setProductClickListener(OnProductClickListener productClickListener) {
        this.mProductClickListener = productClickListener;
    }
}
