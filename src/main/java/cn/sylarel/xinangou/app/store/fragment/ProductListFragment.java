/*
 * Shows one tab of the store's product list, with products filtered by a status passed in through
 * newInstance (out of stock, public or private), and lets the user sort, filter to main products,
 * preview, edit, promote and change each product's status. The status is read in getExtras and
 * handed to ProductListPresenter, which does the loading and status changes and calls back through
 * the ProductListContract.View methods (updateSort, showShareDialog, updateProductStatusSuccess,
 * showLimitDialog). The same status also picks the empty-view text, whether the main-product
 * toggle is shown, and which actions the per-product menu offers. EventBus events and un-hiding
 * the fragment both trigger a full refresh.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.AddProductActivity;
import cn.sylarel.xinangou.app.store.adapter.ProductListAdapterNew;
import cn.sylarel.xinangou.app.store.model.ProductAction;
import cn.sylarel.xinangou.app.store.model.event.ProductChangedEvent;
import cn.sylarel.xinangou.app.store.model.response.Product;
import cn.sylarel.xinangou.app.store.presenter.ProductListContract;
import cn.sylarel.xinangou.app.store.presenter.ProductListPresenter;
import cn.sylarel.xinangou.app.store.widgets.powermenu.OnMenuItemClickListener;
import cn.sylarel.xinangou.app.store.widgets.powermenu.PowerMenu;
import cn.sylarel.xinangou.app.store.widgets.powermenu.PowerMenuItem;
import cn.sylarel.xinangou.lib.base.BaseListFragment;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.model.event.RefreshProductEvent;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.jakewharton.rxbinding.view.RxView;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.functions.Func1;

public class ProductListFragment extends BaseListFragment<Product, ProductListPresenter>
    implements ProductListContract.View {
    /**
     * Bundle key under which newInstance stores the status and getExtras reads it back.
     */
    private static final String KEY_STATUS = "STATUS";
    public static final int STATUS_OUT = 0;
    public static final int STATUS_PUBLIC = 1;
    public static final int STATUS_PRIVATE = 2;

    private TextView mTvProductTime;
    private CheckedTextView mCtvProductMain;

    /**
     * One of the STATUS_* values; it drives the presenter filter, the empty view, the main-product
     * toggle and the contents of the settings menu.
     */
    private int mStatus;

    public static ProductListFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt(KEY_STATUS, status);
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_product;
    }

    @Override
    protected void assignViews(View view) {
        super.assignViews(view);
        mTvProductTime = view.findViewById(R.id.tv_product_time);
        mCtvProductMain = view.findViewById(R.id.ctv_product_main);

    }

    @Override
    protected QuickRecyclerAdapter<Product> createAdapter() {
        return new ProductListAdapterNew(getContext());
    }

    @Override
    protected void requestData(boolean isRefresh) {
        mPresenter.requestData(isRefresh);
    }

    @Override
    protected ProductListPresenter initPresenter() {
        return new ProductListPresenter();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // throttleFirst passes the first click and drops any further clicks within the next 500
        // ms, so a double tap toggles the sort only once.
        RxView.clicks(mTvProductTime).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext,"b_productcontrol_switchover");
                mPresenter.toggleSortType();

            }
        });
        // The filter drops clicks unless the tab is public, so the main-product toggle only works
        // where it is shown.
        RxView.clicks(mCtvProductMain).throttleFirst(500, TimeUnit.MILLISECONDS).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return mStatus == STATUS_PUBLIC;
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext,"b_productcontrol_major");
                // The checked state is flipped before the presenter is told, so the presenter
                // always receives the new value rather than the old one.
                mCtvProductMain.setChecked(!mCtvProductMain.isChecked());
                mPresenter.toggleIsMainProduct(mCtvProductMain.isChecked());
                // The empty-view message follows the toggle, so an empty result in main-only mode
                // explains that no main products are set rather than that there are no products.
                if (mCtvProductMain.isChecked()) {
                    mLoadingLayout.setEmptyImage(R.drawable.ic_product_empty)
                        .setEmptyText("您还没设置主营产品噢～\n主营产品会展示在商铺首页，且搜索权重会加分，快去上传产品设置为主营吧～");
                } else {
                    mLoadingLayout.setEmptyImage(R.drawable.ic_product_empty)
                        .setEmptyText(getString(R.string.empty_product));
                }
            }
        });

        ((ProductListAdapterNew) mAdapter).setProductClickListener(new ProductListAdapterNew.OnProductClickListener() {

            @Override
            public void onPreview(Product product) {
                // MessageFormat fills the product link's {0}, {1} and {2} placeholders with the
                // product id, the account token and the TTID, in that order.
                String link = MessageFormat.format(product.getLink(), product.getId(), AccountManager.getInstance()
                    .getToken(), ParamsManager.getTTID());
                Routers.open(link, getActivity());
            }

            @Override
            public void onEdit(Product product) {
                AddProductActivity.start(getActivity(), product.getId());

            }

            @Override
            public void onSettingClick(View view, final Product product) {
                AnalyticsManager.onEvent(mContext,"b_productcontrol_set");

                PowerMenu.Builder builder = new PowerMenu.Builder(mContext);
                // The menu depends on the tab: public gives five items, with the last one set or
                // cancel main depending on product.isMain(); private and out of stock give three
                // each. Any other status leaves the menu empty.
                if (mStatus == STATUS_PUBLIC) {
                    builder.addItem(new PowerMenuItem("下架", ProductAction.DOWN));
                    builder.addItem(new PowerMenuItem("删除", ProductAction.DELETE));
                    builder.addItem(new PowerMenuItem("转为私密", ProductAction.TO_PRIVATE));
                    if (product.isMain()) {
                        builder.addItem(new PowerMenuItem("取消主营", ProductAction.CANCEL_MAIN));
                    } else {
                        builder.addItem(new PowerMenuItem("设为主营", ProductAction.SET_MAIN));
                    }
                } else if (mStatus == STATUS_PRIVATE) {
                    builder.addItem(new PowerMenuItem("下架", ProductAction.DOWN));
                    builder.addItem(new PowerMenuItem("删除", ProductAction.DELETE));
                    builder.addItem(new PowerMenuItem("公开上架", ProductAction.TO_PUBLIC));

                } else if (mStatus == STATUS_OUT) {
                    builder.addItem(new PowerMenuItem("上架", ProductAction.UP));
                    builder.addItem(new PowerMenuItem("删除", ProductAction.DELETE));
                    builder.addItem(new PowerMenuItem("转为私密", ProductAction.TO_PRIVATE));
                }


                PowerMenu powerMenu = builder.setShowBackground(false).setFocusable(false)
                    .setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                        @Override
                        public void onItemClick(int position, PowerMenuItem item) {
                            // DELETE goes through a confirmation dialog before reaching the
                            // presenter; every other action is logged and sent straight to
                            // updateProductStatus.
                            if (item.getAction() == ProductAction.DELETE) {
                                showDeleteDialog(product, item);
                            }else {
                                clickAnalytics(item.getAction());
                                mPresenter.updateProductStatus(product, item.getAction());
                            }
                        }
                    }).build();
                powerMenu.showAutoLocation(view);
            }

            @Override
            public void onPromote(Product product) {
                mPresenter.promoteProduct(product);
            }
        });
    }

    /**
     * Logs an analytics event only for DOWN and UP; other actions fall through the switch without
     * logging.
     */
    public void clickAnalytics(ProductAction action) {
        switch (action) {
            case DOWN:
                AnalyticsManager.onEvent(mContext,"b_productcontrol_soldout");
                break;
            case UP:
                AnalyticsManager.onEvent(mContext,"b_productcontrol_putaway");
                break;
        }
    }

    /**
     * Uses mPresenter, mLoadingLayout and mCtvProductMain, so it relies on the presenter and views
     * already being set up when the base class calls it. A missing key reads as 0, which is
     * STATUS_OUT.
     */
    @Override
    protected void getExtras(Bundle bundle) {
        mStatus = bundle.getInt(KEY_STATUS);
        mPresenter.setStatus(mStatus);
        switch (mStatus) {
            case STATUS_OUT:
                mLoadingLayout.setEmptyImage(R.drawable.ic_product_empty).setEmptyText(getString(R.string.empty_product_out));
                mCtvProductMain.setVisibility(View.GONE);
                break;
            case STATUS_PUBLIC:
                mLoadingLayout.setEmptyImage(R.drawable.ic_product_empty).setEmptyText(getString(R.string.empty_product));
                mCtvProductMain.setVisibility(View.VISIBLE);
                break;
            case STATUS_PRIVATE:
                mLoadingLayout.setEmptyImage(R.drawable.ic_product_private_empty).setEmptyText(getString(R.string.empty_product_private));
                mCtvProductMain.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Shows the loading view, sets the sort icon from the presenter's current request, and then
     * starts a refresh, so the icon is already right when the first page loads.
     */
    @Override
    protected void doAction() {
        showLoadingView();
        updateSort();
        requestData(true);
    }


    /**
     * Both the analytics event and the presenter call run only on the positive button; the
     * negative button has no listener and just closes the dialog.
     */
    private void showDeleteDialog(final Product product, final PowerMenuItem menuItem) {
        new AlertDialog.Builder(mContext).setMessage("删除后数据无法恢复，确定删除吗？").setPositiveButton("删除",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsManager.onEvent(mContext,"b_productcontrol_delete");
                    mPresenter.updateProductStatus(product, menuItem.getAction());
                }
            }).setNegativeButton("取消", null).show();
    }

    /**
     * Each placeholder is replaced only if the template contains it. If the title lacks
     * {productName} or the link lacks {id}, that field of ShareInfo is left unset instead of
     * taking the raw template.
     */
    @Override
    public void showShareDialog(ShareInfoResult result, Product product) {
        ShareInfo shareInfo = new ShareInfo();
        if (!TextUtils.isEmpty(result.getTitle()) && result.getTitle().contains("{productName}")) {
            shareInfo.setTitle(result.getTitle().replace("{productName}", product.getTitle()));
        }
        if (!TextUtils.isEmpty(result.getLink()) && result.getLink().contains("{id}")) {
            shareInfo.setTitleUrl(result.getLink().replace("{id}", product.getId()));
        }
        shareInfo.setText(result.getContent());
        shareInfo.setImageUrl(product.getPic().getP());
        ShareBottomDialog.newInstance(shareInfo).show(getFragmentManager());
    }

    private cn.sylarel.xinangou.lib.base.model.response.Product convertToProduct(ShareInfo shareInfo, Product product) {
        cn.sylarel.xinangou.lib.base.model.response.Product newProduct = new cn.sylarel.xinangou.lib.base.model.response.Product();
        newProduct.setId(product.getId());
        newProduct.setUrl(shareInfo.getTitleUrl());
        newProduct.setMainPic(product.getPic());
        return newProduct;
    }

    @Override
    public void updateSort() {
        if (mPresenter.getRequest().getDirection() == 1) {
            mTvProductTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_time_asc, 0);
        } else if (mPresenter.getRequest().getDirection() == -1) {
            mTvProductTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_time_desc, 0);
        }
    }


    @Override
    public void updateProductStatusSuccess(ProductAction action) {
        switch (action) {
            case DOWN:
                ToastUtils.showShortToast(mContext, "下架成功");
                break;
            case TO_PRIVATE:
                ToastUtils.showShortToast(mContext, "成功转为私密");
                break;
            case SET_MAIN:
                ToastUtils.showShortToast(mContext, "已成功设为主营");
                break;
            default:
                break;
        }

    }

    @Override
    public void showLimitDialog(String message) {
        new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton("知道了", null).show();
    }

    /**
     * Refreshes each time the fragment becomes visible again. The null check covers the case where
     * this callback arrives before initPresenter has run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mPresenter != null) {
            requestData(true);
        }
    }

    /**
     * Events that arrive while the fragment is hidden are ignored; those changes are picked up by
     * the refresh in onHiddenChanged when it is shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductChangedEvent(ProductChangedEvent event) {
        if (!isHidden()) {
            requestData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductRefreshEvent(RefreshProductEvent event) {
        if (!isHidden()) {
            requestData(true);
        }
    }

}
