/*
 * Lets the user tick product types from the shop's list, in one of two modes chosen by the start
 * overload. Started with a type list, it preselects those types and on confirm returns the ticked
 * types to the caller under KEY_PRODUCT_TYPE_LIST. Started with a source type id and product ids,
 * it preselects the source type and on confirm asks the presenter to move those products into the
 * ticked types. In that mode it finishes with RESULT_OK in batchMoveSuccess. New types are created
 * through a name dialog; after a type is created the list reloads, and showProductTypeList carries
 * the current ticks over to the fresh data.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.ProductTypeAdapter;
import cn.sylarel.xinangou.app.store.fragment.TypeNameDialogFragment;
import cn.sylarel.xinangou.app.store.model.response.ProductType;
import cn.sylarel.xinangou.app.store.presenter.ProductTypeContract;
import cn.sylarel.xinangou.app.store.presenter.ProductTypePresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeActivity extends BaseActivity<ProductTypePresenter> implements ProductTypeContract.View, View.OnClickListener {
    /**
     * Used both as the incoming extra and as the result extra in select mode.
     */
    public static final String KEY_PRODUCT_TYPE_LIST = "key_product_type_list";
    private static final String KEY_PRODUCT_TYPE_FROM_TYPE = "key_product_type_from_type";
    private static final String KEY_PRODUCT_TYPE_PRODUCT_IDS = "key_product_type_product_ids";
    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;
    private ProductTypeAdapter mAdapter;
    private Button mBtnCreateNew;
    private Button mBtnSure;

    /**
     * Types to tick when a list arrives. It first holds the caller's list, which becomes null in
     * move mode because getExtras overwrites this empty list with getSerializable's result. On a
     * reload it holds a snapshot of the adapter's ticks.
     */
    private ArrayList<ProductType> mSelectedTypeList = new ArrayList<>();
    private TypeNameDialogFragment mDialog;
    private String mShopId;
    /**
     * Non-empty only in move mode. Confirm checks this value to choose between returning a list
     * and moving products.
     */
    private String mFromTypeId;
    /**
     * Passed unchanged to moveProductsInType.
     */
    private String mProductIds;

    public static void start(Activity activity, ArrayList<ProductType> productTypeList, int requestCode) {
        Intent intent = new Intent(activity, ProductTypeActivity.class);
        intent.putExtra(KEY_PRODUCT_TYPE_LIST, productTypeList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Move-mode overload: no type list is passed, and the result carries no extras.
     */
    public static void start(Activity activity, @NonNull String fromTypeId, @NonNull String productIds, int requestCode) {
        Intent intent = new Intent(activity, ProductTypeActivity.class);
        intent.putExtra(KEY_PRODUCT_TYPE_FROM_TYPE, fromTypeId);
        intent.putExtra(KEY_PRODUCT_TYPE_PRODUCT_IDS, productIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected ProductTypePresenter initPresenter() {
        return new ProductTypePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_type;
    }

    @Override
    protected void assignViews() {
        mLoadingLayout = findViewById(R.id.loading_layout_product_type);
        mRecyclerView = findViewById(R.id.rv_product_type);
        mBtnCreateNew = findViewById(R.id.btn_product_type_create_new);
        mBtnSure = findViewById(R.id.btn_product_type_sure_selected);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, getResources().getColor(cn.sylarel.xinangou.lib.base.R.color.divider), (int) ScreenUtils.dpToPx(0.5f)));
        mAdapter = new ProductTypeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mLoadingLayout.setEmptyImage(R.drawable.bg_empty).setEmptyText("请先新建分类哦~");
        // The dialog is created once and shown again on each create click.
        mDialog = TypeNameDialogFragment.newInstance();
    }

    @Override
    protected void registerListeners() {
        mBtnCreateNew.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the model's flag. If the row's holder is on screen, the state icon is
                // flipped directly, without a rebind. Otherwise notifyItemChanged rebinds the row
                // from the flag. The direct flip relies on the icon already matching the flag.
                mAdapter.getItem(position).setSelected(!mAdapter.getItem(position).isSelected());
                BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
                if (holder != null) {
                    ImageView ivState = (ImageView) holder.getView(R.id.iv_product_type_state);
                    ivState.setSelected(!ivState.isSelected());
                } else {
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        mDialog.setOnConfirmClickListener(new TypeNameDialogFragment.OnConfirmClickListener() {
            @Override
            public void onConfirm(String typeId, String typeName, boolean isRename) {
                mPresenter.createNewProductType(typeName);
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // The shop id comes from ShopManager, not from the extras.
        mShopId = ShopManager.getInstance().getShopId();
        mSelectedTypeList = (ArrayList<ProductType>) bundle.getSerializable(KEY_PRODUCT_TYPE_LIST);
        mFromTypeId = bundle.getString(KEY_PRODUCT_TYPE_FROM_TYPE);
        mProductIds = bundle.getString(KEY_PRODUCT_TYPE_PRODUCT_IDS);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        mPresenter.loadProductTypeList(mShopId, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_product_type_create_new:
                mDialog.show(getSupportFragmentManager(), "TypeName");
                break;
            case R.id.btn_product_type_sure_selected:
                ArrayList<ProductType> list = new ArrayList<>();
                // Ids joined with a trailing comma, so types 3 and 7 give "3,7,". The move call
                // trims this to "3,7".
                String toTypeIds = "";
                for (ProductType productType : mAdapter.getDataList()) {
                    if (productType.isSelected()) {
                        list.add(productType);
                        toTypeIds += productType.getId() + ",";
                    }
                }
                // An empty mFromTypeId means select mode: the ticked types are returned even when
                // none is ticked.
                if (TextUtils.isEmpty(mFromTypeId)) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_PRODUCT_TYPE_LIST, list);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // In move mode with nothing ticked, the click does nothing and the screen
                    // stays open.
                    if (!TextUtils.isEmpty(toTypeIds)) {
                        mPresenter.moveProductsInType(mFromTypeId, toTypeIds.substring(0, toTypeIds.length() - 1), mProductIds);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showProductTypeList(List<ProductType> productTypeList) {
        mLoadingLayout.showContent();
        List<ProductType> oldTypes = mAdapter.getDataList();
        // On a reload, for example after creating a type, the adapter already holds data, so the
        // user's current ticks replace mSelectedTypeList. On the first load the caller's list is
        // kept.
        if (oldTypes != null && oldTypes.size() != 0) {
            // No list is passed in when moving products between types
            if (mSelectedTypeList == null) {
                mSelectedTypeList = new ArrayList<>();
            } else {
                mSelectedTypeList.clear();
            }
            for (ProductType productType : oldTypes) {
                if (productType.isSelected()) {
                    mSelectedTypeList.add(productType);
                }
            }
        }
        // Matches by id because the fresh list holds new objects. The work is the list size times
        // the selected count.
        if (mSelectedTypeList != null && mSelectedTypeList.size() > 0) {
            int length = productTypeList.size();
            for (int i = 0; i < length; i++) {
                for (ProductType productType : mSelectedTypeList) {
                    if (TextUtils.equals(productTypeList.get(i).getId(), productType.getId())) {
                        productTypeList.get(i).setSelected(true);
                    }
                }
            }
        }
        // In move mode the source type is ticked on every load, so after a reload it is ticked
        // again even if the user had cleared it.
        if (!TextUtils.isEmpty(mFromTypeId)) {
            // i counts alongside the for-each loop so that the matching element is marked; only
            // the first id match is ticked.
            int i = 0;
            for (ProductType productType : productTypeList) {
                if (TextUtils.equals(productType.getId(), mFromTypeId)) {
                    productTypeList.get(i).setSelected(true);
                    break;
                }
                i++;
            }
        }
        mAdapter.replaceAll(productTypeList);
    }

    @Override
    public void showEmptyView() {
        // Shows the empty image and text set in assignViews.
        mLoadingLayout.showEmpty();
    }

    @Override
    public void createNewTypeSuccess() {
        mPresenter.loadProductTypeList(mShopId, false);
    }

    @Override
    public void batchMoveSuccess() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
