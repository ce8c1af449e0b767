/*
 * Shows the products filed under one product type, with pull-to-refresh for the first page and
 * load-more paging for later ones. The type id and title arrive as extras and the shop id comes
 * from ShopManager; requestData passes all three to the presenter, and the presenter's view
 * callbacks fill the adapter, set the paging state and end the refresh. Per-product actions from
 * the adapter preview, edit, promote or put away a product, and the two bottom buttons create a
 * new product or open batch management for this type. The list is reloaded from the first page in
 * onResume, so changes made on screens opened from here appear on return.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.TypeDetailAdapter;
import cn.sylarel.xinangou.app.store.model.ProdType;
import cn.sylarel.xinangou.app.store.model.response.TypeProduct;
import cn.sylarel.xinangou.app.store.presenter.TypeDetailContract;
import cn.sylarel.xinangou.app.store.presenter.TypeDetailPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class TypeDetailActivity extends BaseActivity<TypeDetailPresenter> implements
        TypeDetailContract.View, View.OnClickListener {
    /**
     * Intent extra keys written by start and read back in getExtras.
     */
    private static final String KEY_TYPE_ID = "key_type_id";
    private static final String KEY_TYPE_TITLE = "key_type_title";
    private MaterialToolBar mToolbar;
    private PullToRefreshRecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    private Button mBtnCreateNew;
    private Button mBtnManager;

    /**
     * Shop id comes from ShopManager, not from the intent.
     */
    private String mShopId;
    private String mTypeId;
    private String mTitle;

    private TypeDetailAdapter mAdapter;


    public static void start(Activity activity, String typeId, String title) {
        Intent intent = new Intent(activity, TypeDetailActivity.class);
        intent.putExtra(KEY_TYPE_ID, typeId);
        intent.putExtra(KEY_TYPE_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected TypeDetailPresenter initPresenter() {
        return new TypeDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_type_detail;
    }

    @Override
    protected void assignViews() {
        mToolbar = findViewById(R.id.tool_bar_type);
        mLoadingLayout = findViewById(R.id.loading_layout_type_detail);
        mRecyclerView = findViewById(R.id.pull_to_refresh_type);
        mBtnCreateNew = findViewById(R.id.btn_type_create_new);
        mBtnManager = findViewById(R.id.btn_type_batch_manager);

        // Text and image shown by the loading layout when the type has no products.
        mLoadingLayout.setEmptyText(getString(R.string.type_detail_empty_tips))
                .setEmptyImage(1006764037);
        // The pull-to-refresh widget wraps an inner RecyclerView, which is the one that takes the
        // layout manager and adapter.
        mRecyclerView.getRefreshView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TypeDetailAdapter(mContext);
        mRecyclerView.getRefreshView().setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        mBtnCreateNew.setOnClickListener(this);
        mBtnManager.setOnClickListener(this);
        // A pull asks for the first page (refresh = true), and reaching the end asks for the next
        // page (refresh = false).
        mRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        mAdapter.setProductClickListener(new TypeDetailAdapter.OnProductClickListener() {
            @Override
            public void onPreview(TypeProduct product) {
                String link = product.getLink();
                // Each placeholder is filled only if the link contains it, and replace swaps every
                // occurrence; for example "x?id={productId}&t={token}" with product id 42 becomes
                // "x?id=42&t=" followed by the account token.
                if (link.contains("{productId}")) {
                    link = link.replace("{productId}", product.getId());
                }
                if (link.contains("{token}")) {
                    link = link.replace("{token}", AccountManager.getInstance().getToken());
                }
                if (link.contains("{ttid}")) {
                    link = link.replace("{ttid}", ParamsManager.getTTID());
                }
                Routers.open(link, mActivity);
            }

            @Override
            public void onEdit(TypeProduct product) {
                AddProductActivity.start(mActivity, product.getId());
            }

            @Override
            public void onPromote(TypeProduct product) {
                mPresenter.promoteProduct(product);
            }

            @Override
            public void onUpClick(TypeProduct product) {
                // Puts the product away by id; showPutAwaySuccess then reloads the first page.
                mPresenter.putAwayProduct(product.getId());
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mShopId = ShopManager.getInstance().getShopId();
        mTypeId = bundle.getString(KEY_TYPE_ID);
        mTitle = bundle.getString(KEY_TYPE_TITLE);
        // Depends on assignViews having set mToolbar before getExtras runs.
        mToolbar.setTitle(mTitle);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Nothing is loaded here because onResume requests the first page.
     */
    @Override
    protected void doAction() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, so products added or moved on the screens
        // opened from here show up.
        requestData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_type_create_new:
                AnalyticsManager.onEvent(mContext, "b_pd_newproduct");
                // For type id "0" the new product starts without a type; any other id is passed as
                // a one-item ProdType list so the product starts in this type.
                if (TextUtils.equals(mTypeId, "0")) {
                    AddProductActivity.start(mActivity);
                } else {
                    ArrayList<ProdType> list = new ArrayList<>();
                    list.add(new ProdType(mTypeId, mTitle));
                    AddProductActivity.start(mActivity, list);
                }
                break;
            case R.id.btn_type_batch_manager:
                AnalyticsManager.onEvent(mContext, "b_pd_editclass");
                // Batch management is blocked with a toast while the list holds no products.
                if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
                    ToastUtils.showShortToast(mContext, "老板，先添加几个产品吧～");
                } else {
                    TypeManageActivity.start(mActivity, mTypeId, mTitle);
                }
                break;
        }
    }

    public void requestData(boolean refresh) {
        mPresenter.loadProductListByType(mShopId, mTypeId, refresh);
    }

    @Override
    public void showTypeProductsDetail(boolean isRefresh, List<TypeProduct> productList) {
        // A refresh replaces the rows, while a later page is appended to them.
        if (isRefresh) {
            mAdapter.replaceAll(productList);
        } else {
            mAdapter.addAll(productList);
        }
        // The empty view is chosen from the merged list, so an empty later page keeps the content
        // already shown.
        if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void setHasMoreItems(boolean hasMore) {
        // Tells the widget whether scrolling to the end should trigger onLoadMore again.
        mRecyclerView.setHasMoreItems(hasMore);
    }

    @Override
    public void showShareDialog(ShareInfoResult shareInfoResult, TypeProduct product) {
        ShareInfo shareInfo = new ShareInfo();
        // The title is set only when it contains the placeholder; for example "Buy {productName}"
        // with product "Tea" becomes "Buy Tea", while a title without the placeholder is left
        // unset.
        if (!TextUtils.isEmpty(shareInfoResult.getTitle()) && shareInfoResult.getTitle().contains("{productName}")) {
            shareInfo.setTitle(shareInfoResult.getTitle().replace("{productName}", product.getName()));
        }
        // The link works the same way: "{id}" is replaced with the product id, and a link without
        // it is left unset.
        if (!TextUtils.isEmpty(shareInfoResult.getLink()) && shareInfoResult.getLink().contains("{id}")) {
            shareInfo.setTitleUrl(shareInfoResult.getLink().replace("{id}", product.getId()));
        }
        shareInfo.setText(shareInfoResult.getContent());
        // The share image is the "p" value of the product's picture.
        shareInfo.setImageUrl(product.getPic().getP());
        ShareBottomDialog.newInstance(shareInfo).show(getSupportFragmentManager());
    }

    @Override
    public void refreshComplete() {
        // Ends the pull-to-refresh animation once the presenter's request finishes.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showPutAwaySuccess() {
        requestData(true);
    }
}
