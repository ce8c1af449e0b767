/*
 * Lets the user search their own products by keyword, page through the results and act on each
 * one. Typing a search or pressing the search key runs search(), which stores the keyword in
 * mKeyWords and asks the presenter for the first page. The presenter answers through the view
 * callbacks: replaceData or addData, setHasMoreItems, onRefreshComplete and showErrorView. Whether
 * the full-screen loading, empty or error state shows depends on whether the adapter is empty.
 * Item actions open a link, the editor or a status menu, and menu choices go to the presenter.
 * Product change events make the presenter reload the current keyword after a delay.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.SearchProductAdapter;
import cn.sylarel.xinangou.app.store.model.ProductAction;
import cn.sylarel.xinangou.app.store.model.event.ProductChangedEvent;
import cn.sylarel.xinangou.app.store.model.response.ProductSearch;
import cn.sylarel.xinangou.app.store.presenter.SearchProductContract;
import cn.sylarel.xinangou.app.store.presenter.SearchProductPresenter;
import cn.sylarel.xinangou.app.store.widgets.powermenu.OnMenuItemClickListener;
import cn.sylarel.xinangou.app.store.widgets.powermenu.PowerMenu;
import cn.sylarel.xinangou.app.store.widgets.powermenu.PowerMenuItem;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.model.event.RefreshProductEvent;
import cn.sylarel.xinangou.lib.base.model.response.Product;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchProductActivity extends BaseActivity<SearchProductPresenter> implements SearchProductContract.View {

    private SearchProductAdapter mAdapter;
    /**
     * Stays null until search() accepts non-blank input; refresh, load-more, retry and event
     * reloads all reuse it, so before any search they pass null to the presenter.
     */
    private String mKeyWords = null;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected RecyclerView mRecyclerView;
    protected LoadingLayout mLoadingLayout;
    private EditText mEtProductWords;
    private TextView mTvProductSearch;

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchProductActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected SearchProductPresenter initPresenter() {
        return new SearchProductPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_search;
    }

    @Override
    protected void assignViews() {
        mPullToRefreshRecyclerView = findViewById(R.id.recycler_product_search);
        // The RecyclerView sits inside the pull-to-refresh wrapper, so the layout manager and
        // adapter must be set on this inner view.
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshView();
        mLoadingLayout = findViewById(R.id.loading_layout);
        mEtProductWords = findViewById(R.id.et_product_search_words);
        mTvProductSearch = findViewById(R.id.tv_product_search);

        // Created here because registerListeners sets its click listener, and the show*View
        // methods check its emptiness.
        mAdapter = new SearchProductAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        // Shown by showEmptyView when a search comes back with no rows.
        mLoadingLayout.setEmptyText("没有搜索到相关产品，\n检查下您的关键词是否正确哦～")
                .setEmptyImage(R.drawable.nosearchresult);
    }

    @Override
    protected void registerListeners() {
        mAdapter.setProductClickListener(new SearchProductAdapter.OnProductClickListener() {
            @Override
            public void onPreview(ProductSearch product) {
                // Each placeholder is replaced only if present, so a link may hold any subset of
                // them; e.g. "item/{productId}?t={token}" with id "42" becomes "item/42?t="
                // followed by the account token, and Routers.open decides how to open the result.
                String link = product.getLink();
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
            public void onEdit(ProductSearch product) {
                AddProductActivity.start(mActivity, product.getId());
            }

            @Override
            public void onPromote(ProductSearch product) {
                mPresenter.promoteProduct(product);
            }

            @Override
            public void onSettingClick(final View view, final ProductSearch product) {
                // The menu depends on getType(): type 1 gets DOWN, DELETE, TO_PRIVATE and either
                // CANCEL_MAIN (when getIsMain() is 1) or SET_MAIN; type 2 gets DOWN, DELETE,
                // TO_PUBLIC; type 0 gets UP, DELETE, TO_PRIVATE; any other type leaves the builder
                // with no items.
                PowerMenu.Builder builder = new PowerMenu.Builder(mContext);
                if (product.getType() == 1) {
                    builder.addItem(new PowerMenuItem("下架", ProductAction.DOWN));
                    builder.addItem(new PowerMenuItem("删除", ProductAction.DELETE));
                    builder.addItem(new PowerMenuItem("转为私密", ProductAction.TO_PRIVATE));
                    if(product.getIsMain() == 1){
                        builder.addItem(new PowerMenuItem("取消主营",ProductAction.CANCEL_MAIN));
                    }else {
                        builder.addItem(new PowerMenuItem("设为主营",ProductAction.SET_MAIN));
                    }
                } else if (product.getType() == 2) {
                    builder.addItem(new PowerMenuItem("下架", ProductAction.DOWN));
                    builder.addItem(new PowerMenuItem("删除", ProductAction.DELETE));
                    builder.addItem(new PowerMenuItem("公开上架", ProductAction.TO_PUBLIC));
                } else if (product.getType() == 0) {
                    builder.addItem(new PowerMenuItem("上架", ProductAction.UP));
                    builder.addItem(new PowerMenuItem("删除", ProductAction.DELETE));
                    builder.addItem(new PowerMenuItem("转为私密", ProductAction.TO_PRIVATE));
                }

                PowerMenu powerMenu = builder.setShowBackground(false)
                        .setFocusable(false)
                        .setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                            @Override
                            public void onItemClick(int position, PowerMenuItem item) {
                                // DELETE is the only action that asks for confirmation first;
                                // every other action goes straight to the presenter with the
                                // chosen ProductAction.
                                if (item.getAction() == ProductAction.DELETE) {
                                    showDeleteDialog(product, item);
                                } else {
                                    mPresenter.updateProductStatus(product, item.getAction());
                                }
                            }
                        }).build();
                powerMenu.showAutoLocation(view);
            }
        });
        // Pulling down reloads page one, and scrolling to the end asks for the next page, both
        // with the stored keyword.
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        // The error page's retry button restarts from the first page.
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
        mTvProductSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // The IME search key triggers the listener, which runs search() for any editor action and
        // returns true so the action is consumed.
        mEtProductWords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtProductWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doAction() {
        // Shows the content state at start, so the empty list and the search box appear instead of
        // a loading page before the first search.
        mLoadingLayout.showContent();
    }

    private void search() {
        // Trimmed input that is empty does nothing, so the previous keyword and rows stay as they
        // are.
        String words = StringUtils.trimString(mEtProductWords.getText());
        if (!TextUtils.isEmpty(words)) {
            hideSoftInputMethod();
            // Clearing first empties the adapter, so showLoadingView then shows the full-screen
            // loading state for a new search.
            mAdapter.clear();
            mKeyWords = words;
            requestData(true);
        }
    }

    private void requestData(boolean isFirstPage) {
        // The loading page only appears when the list is empty, so a refresh or load-more over
        // existing rows keeps them visible.
        showLoadingView();
        mPresenter.requestData(mKeyWords, isFirstPage);
    }

    @Override
    public void updateProductStatusSuccess(ProductAction action) {
        // Only DOWN, TO_PRIVATE and SET_MAIN show a toast; SET_MAIN runs into default, which adds
        // nothing, and every other action completes here silently.
        switch (action) {
            case DOWN:
                ToastUtils.showShortToast(mContext, "下架成功");
                break;
            case TO_PRIVATE:
                ToastUtils.showShortToast(mContext, "成功转为私密");
                break;
            case SET_MAIN:ToastUtils.showShortToast(mContext, "已成功设为主营");
                default:
                break;
        }
    }

    /**
     * 收起键盘
     */
    public void hideSoftInputMethod() {
        // Focus is cleared before hiding the keyboard; any exception is printed and swallowed, so
        // a failure to hide never stops the search that calls this.
        try {
            mEtProductWords.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtProductWords.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog(final ProductSearch product, final PowerMenuItem menuItem) {
        new AlertDialog.Builder(mContext)
                .setMessage("删除后数据无法恢复，确定删除吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The presenter is called only from the positive button; the negative
                        // button has no listener and just dismisses the dialog.
                        mPresenter.updateProductStatus(product, menuItem.getAction());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void showShareDialog(ShareInfoResult shareInfoResult, final ProductSearch product) {
        // The title and link are set only when their templates are non-empty and hold the
        // placeholder; otherwise they stay unset on the ShareInfo. For example, a link "p/{id}"
        // with product id "42" becomes "p/42".
        ShareInfo shareInfo = new ShareInfo();
        if (!TextUtils.isEmpty(shareInfoResult.getTitle()) && shareInfoResult.getTitle().contains("{productName}")) {
            shareInfo.setTitle(shareInfoResult.getTitle().replace("{productName}", product.getName()));
        }

        if (!TextUtils.isEmpty(shareInfoResult.getLink()) && shareInfoResult.getLink().contains("{id}")) {
            shareInfo.setTitleUrl(shareInfoResult.getLink().replace("{id}", product.getId()));
        }

        shareInfo.setText(shareInfoResult.getContent());
        shareInfo.setImageUrl(product.getPic());
        ShareBottomDialog
                .newInstance(shareInfo)
                .show(getSupportFragmentManager());
    }

    /**
     * Builds a Product from the search item: its id, the share URL as url, and the picture path
     * wrapped in a Picture as mainPic.
     */
    private Product convertToProduct(ShareInfo shareInfo, ProductSearch product){
        Product product2 = new Product();
        product2.setId(product.getId());
        product2.setUrl(shareInfo.getTitleUrl());
        Picture picture = new Picture();
        picture.setP(product.getPic());
        product2.setMainPic(picture);
        return product2;
    }

    public void showLoadingView() {
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void showErrorView() {
        // Stops the refresh spinner; the error page is shown only when nothing is loaded,
        // otherwise the existing rows stay visible.
        mPullToRefreshRecyclerView.setRefreshing(false);
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showError();
        } else {
            mLoadingLayout.showContent();
        }
    }

    public void showEmptyView() {
        if (mAdapter.isEmpty()) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefreshRecyclerView.setRefreshing(false);
        // Runs after the spinner stops, so an empty result switches to the empty state and a
        // non-empty one to the content.
        showEmptyView();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    @Override
    public void replaceData(List list) {
        // replaceAll discards the current rows, while addData below appends them, as for load-more
        // pages.
        mAdapter.replaceAll(list);
    }

    @Override
    public void addData(List list) {
        mAdapter.addAll(list);
    }

    @Override
    public void showLimitDialog(String message) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * Both subscriptions run on the main thread and reload through the presenter's delayed request
     * with the current keyword, which is null before any search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductChangedEvent(ProductChangedEvent productChangedEvent) {
        mPresenter.requestDataDelay(mKeyWords);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductRefreshEvent(RefreshProductEvent event) {
        mPresenter.requestDataDelay(mKeyWords);
    }

}
