/*
 * Lets the user pick up to a caller-given number of products from a paged list that can be
 * searched and filtered by category, then hands the picks back to the starting activity. The
 * presenter loads categories and pages of products, and showCateList and showProductList feed the
 * results into the category popup and the adapter. Picks are kept in two parallel lists,
 * cacheProduct and cacheProductId, at matching indices, so they survive refreshes, searches and
 * category changes. Commit returns the picks under the "SelectProduct" extra with RESULT_OK; back
 * or the toolbar's navigation returns RESULT_CANCELED with no data.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.SelectProductAdapter;
import cn.sylarel.xinangou.app.store.model.response.CategorySelectResponse;
import cn.sylarel.xinangou.app.store.presenter.SelectProductContract;
import cn.sylarel.xinangou.app.store.presenter.SelectProductPresenter;
import cn.sylarel.xinangou.app.store.widgets.ClearEditText;
import cn.sylarel.xinangou.app.store.widgets.MenuHelper;
import cn.sylarel.xinangou.app.store.widgets.OnMenuClick;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.model.response.Product;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectProductActivity extends BaseActivity<SelectProductPresenter>
        implements SelectProductContract.View, OnMenuClick {
    private static final int REQUEST_CODE_PRODUCT = 1002;

    private MaterialToolBar mToolBar;
    private ClearEditText mTvBar;
    private TextView mTvProductDoserch;
    private TextView mTvSelectCategory;
    private PullToRefreshRecyclerView mRvSelect;
    private TextView mTvCommit;
    private TextView mTvSelectNum;
    private LinearLayout mLlCategory;
    private LoadingLayout mLoadingLayout;
    private LinearLayout mLlSelectCategory;
    private SelectProductAdapter mProductAdapter; // 产品列表的adapter

    private MenuHelper mCateHelper;//类目的popupwindow
    private OnMenuClick mOnMenuClick;
    /**
     * Current category and keyword filters, where empty means no filter; refresh, load-more and
     * retry all reuse them so every page comes from the same query.
     */
    private String cateId = "";
    private String KeyWord = "";
    /**
     * Picked product objects, index-aligned with cacheProductId; both lists are set to null when
     * the screen finishes.
     */
    private List<Product> cacheProduct;
    private List<String> cacheProductId;//选中的id，在加载新页面的时候更改之前选中产品的状态
    private List<Product> mList;
    /**
     * Pick limit, read in getExtras; with 0 every tap on an unpicked item shows the limit toast.
     */
    private int maxSelect;
    private int selectNum = 0;
    InputMethodManager imm;

    /**
     * Passes the limit as the int extra "maxSelect"; getExtras also accepts a string extra "max"
     * in its place.
     */
    public static void start(Activity activity, int requestCode, int maxSelect) {
        Intent starter = new Intent(activity, SelectProductActivity.class);
        starter.putExtra("maxSelect", maxSelect);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected SelectProductPresenter initPresenter() {
        return new SelectProductPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_select;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mTvSelectCategory = findViewById(R.id.tv_select_category);
        mTvBar = findViewById(R.id.tv_bar);
        mTvProductDoserch = findViewById(R.id.tv_purchaser_doserch);
        mRvSelect = findViewById(R.id.rv_select);
        mTvCommit = findViewById(R.id.tv_commit);
        mTvSelectNum = findViewById(R.id.tv_select_num);
        mLlCategory = findViewById(R.id.ll_search);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mLlSelectCategory = findViewById(R.id.ll_select_category);
        mOnMenuClick = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例

        ((RecyclerView) mRvSelect.getRefreshView()).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Created here, before the first page arrives, so showProductList can check ids against
        // it.
        cacheProductId = new ArrayList<>();
        cacheProduct = new ArrayList<>();

        selectNum = 0;
        mProductAdapter = new SelectProductAdapter(this);
        ((RecyclerView) mRvSelect.getRefreshView()).setAdapter(mProductAdapter);

        // Default empty-state text; showProductList swaps it for one that matches the query that
        // came back empty.
        mLoadingLayout.setEmptyText(
                "您还没有上传产品噢～\n" +
                        "快去“商铺-产品管理”里面上传您的产品吧！");
        mLoadingLayout.setEmptyImage(R.drawable.ic_search_empty);
    }

    @Override
    protected void registerListeners() {
        ((RecyclerView) mRvSelect.getRefreshView()).addOnItemTouchListener(new RecyclerItemClickListener(this, ((RecyclerView) mRvSelect.getRefreshView()), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // After commit or cancel have nulled the lists, a tap here only recreates them
                // empty and does not record the tapped item.
                if (cacheProductId == null) {
                    cacheProductId = new ArrayList<>();
                    cacheProduct = new ArrayList<>();
                    selectNum = 0;
                } else {
                    selectNum = cacheProductId.size();
                    // A tap goes ahead when under the limit or when it hits an already picked
                    // product, so unpicking still works at the limit; e.g. maxSelect 3 with 3
                    // picks: a fourth item shows the toast, a picked one is removed.
                    if (selectNum < maxSelect || cacheProductId.contains(mProductAdapter.getItem(position).getId())) {
                        if (cacheProductId.size() > 0) {
                            // The id's index is used to remove from both lists at once, keeping
                            // them aligned; since index is an int, List.remove(int) is the
                            // overload called.
                            int index = cacheProductId.indexOf(mProductAdapter.getItem(position).getId());
                            if (index != -1) {
                                mProductAdapter.getItem(position).setSelect(false);
                                mProductAdapter.selectPosition(position);
                                cacheProductId.remove(index);
                                cacheProduct.remove(index);
                            } else {
                                mProductAdapter.getItem(position).setSelect(true);
                                mProductAdapter.selectPosition(position);
                                cacheProduct.add(mProductAdapter.getItem(position));
                                cacheProductId.add(mProductAdapter.getItem(position).getId());
                            }
                        } else {
                            // With no picks yet, the tap is always an add.
                            mProductAdapter.getItem(position).setSelect(true);
                            mProductAdapter.selectPosition(position);
                            cacheProduct.add(mProductAdapter.getItem(position));
                            cacheProductId.add(mProductAdapter.getItem(position).getId());
                        }
                    } else {
                        ToastUtils.showShortToast(SelectProductActivity.this, "只能选择" + maxSelect + "个噢～");
                    }
                }
                // The counter shown comes from the id list size, so it includes picks from pages
                // or filters no longer on screen.
                selectNum = cacheProductId.size();
                mTvSelectNum.setText(selectNum + "");
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // Pull-to-refresh reloads the first page and load-more appends the next, both with the
        // current cateId and KeyWord.
        mRvSelect.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getProductList(cateId, KeyWord, true);
            }

            @Override
            public void onLoadMore() {
                mPresenter.getProductList(cateId, KeyWord, false);
            }
        });
        mTvProductDoserch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // KeyWord changes only here and when the text is cleared; typing alone does not
                // alter the query used by paging.
                KeyWord = mTvBar.getText().toString();
                mPresenter.getProductList(cateId, KeyWord, true);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        mLlSelectCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                // If the category list has not arrived yet, the tap builds a MenuHelper with null
                // category data; showCateList later replaces it with one holding the loaded
                // categories.
                if (mCateHelper != null && mOnMenuClick != null) {
                    mCateHelper.showMenu(mOnMenuClick);
                } else {
                    mCateHelper = new MenuHelper(SelectProductActivity.this, mLlCategory, mOnMenuClick, null, null, 0);
                    mOnMenuClick = SelectProductActivity.this;
                }
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns cacheProduct rather than the adapter contents, so picks made on earlier
                // pages or under other filters are included.
                if (cacheProduct == null) {
                    mList = null;
                } else {
                    mList = cacheProduct;
                }

                if (mList == null || mList.size() == 0) {
                    ToastUtils.showShortToast(SelectProductActivity.this, "您还没有选择产品噢～");
                } else {
                    Intent intent = new Intent();
                    // The cast holds because cacheProduct is only ever created as an ArrayList.
                    intent.putParcelableArrayListExtra("SelectProduct", (ArrayList<? extends Parcelable>) mList);
                    setResult(RESULT_OK, intent);
                    // Clearing the pick lists means a tap before finish completes goes through the
                    // null branch of onItemClick.
                    cacheProductId = null;
                    cacheProduct = null;
                    finish();
                }
            }
        });

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                // The caller sees a cancel and gets no data.
                setResult(RESULT_CANCELED);
                cacheProductId = null;
                cacheProduct = null;
                finish();
            }
        });

        mTvBar.setOnClearTextListener(new ClearEditText.OnClearTextListener() {
            @Override
            public void onClearEvent() {
                // Clearing the search box resets both filters and the category label, then reloads
                // categories and the first unfiltered page; picks are kept.
                cateId = "";
                KeyWord = "";
                mTvSelectCategory.setText("全部");
                mPresenter.getCategoryList();
                mPresenter.getProductList("", "", true);
            }
        });
        mTvBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key only hides the keyboard when the trimmed text is
                // empty; returning false lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = StringUtils.trimString(mTvBar.getText());
                    if (TextUtils.isEmpty(search)) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    }
                }
                return false;

            }
        });

        // Retry after an error reloads the first page with the current filters.
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getProductList(cateId, KeyWord, true);
            }
        });
    }


    @Override
    protected void getExtras(Bundle bundle) {
        // A string "max" extra takes priority and goes through Integer.parseInt, which throws on
        // non-numeric text; otherwise the int "maxSelect" is used, 0 if missing.
        maxSelect = bundle.containsKey("max") ? Integer.parseInt(bundle.getString("max")) : bundle.getInt("maxSelect");
        mTvSelectNum.setText("0");
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        cacheProductId = null;
        cacheProduct = null;
        finish();
    }

    @Override
    protected void doAction() {
        // First load: categories plus the first page with no category and no keyword.
        mPresenter.getCategoryList();
        mPresenter.getProductList("", "", true);
    }

    @Override
    public void showProductList(List<Product> productList, boolean isRefresh, String category, String productname) {
        // A refresh replaces the list and a load-more appends to it. An empty refresh picks its
        // message by query: no filter means nothing uploaded, a category alone means an empty
        // category, any keyword means no search match.
        if (isRefresh) {
            if (productList.size() == 0) {
                mRvSelect.setRefreshing(false);
                if (TextUtils.isEmpty(category) && TextUtils.isEmpty(productname)) {
                    mLoadingLayout.setEmptyText("您还没有上传产品噢～\n快去“商铺-产品管理”里面上传您的产品吧！");
                } else if (!TextUtils.isEmpty(category) && TextUtils.isEmpty(productname)) {
                    mLoadingLayout.setEmptyText("该分类下还没有产品，快添加些产品吧~");
                } else if (!TextUtils.isEmpty(productname)) {
                    mLoadingLayout.setEmptyText("没有搜索到相关产品，\n检查下您的关键词是否正确哦~");
                }
                mLoadingLayout.showEmpty();
            } else {
                mLoadingLayout.showContent();
                mRvSelect.setRefreshing(false);
                // Pages arrive as new objects, so picks are restored by matching ids against
                // cacheProductId before the items reach the adapter.
                for (int i = 0; i < productList.size(); i++) {
                    if (cacheProductId != null && cacheProductId.size() != 0 && cacheProductId.indexOf(productList.get(i).getId()) != -1) {
                        productList.get(i).setSelect(true);
                    }
                }
                mProductAdapter.replaceAll(productList);
            }
        } else {
            mLoadingLayout.showContent();
            mRvSelect.setRefreshing(false);
            for (int i = 0; i < productList.size(); i++) {
                if (cacheProductId != null && cacheProductId.size() != 0 && cacheProductId.indexOf(productList.get(i).getId()) != -1) {
                    productList.get(i).setSelect(true);
                }
            }
            mProductAdapter.addAll(productList);
        }
    }

    @Override
    public void showCateList(CategorySelectResponse result) {
        // Every category result builds a new MenuHelper, replacing any earlier one.
        mCateHelper = new MenuHelper(this, mLlCategory, mOnMenuClick, result.getCatgs(), null, 0);
    }

    @Override
    public void showError() {
        mLoadingLayout.showError();
    }


    @Override
    public void onPopupMenuClick(int position, List<CategorySelectResponse.Cates> data, int statue) {
        // Names under four characters are shown whole; longer ones keep the first three plus
        // "...", e.g. a four-character name shows as three characters and "...".
        if (data.get(position).getName().length() < 4) {
            mTvSelectCategory.setText(data.get(position).getName());
        } else {
            String showName = data.get(position).getName().substring(0, 3) + "...";
            mTvSelectCategory.setText(showName);
        }
        // A category change keeps the current keyword and reloads from the first page.
        cateId = data.get(position).getId();
        mPresenter.getProductList(cateId, KeyWord, true);
    }

    @Override
    public void onPopupMenuDismiss() {

    }

    /**
     * Counts isSelect only among items loaded in the adapter, unlike cacheProductId, which spans
     * every page and filter.
     */
    private int getSelectNum() {
        int selectnum = 0;
        for (int i = 0; i < mProductAdapter.getItemCount(); i++) {
            if (mProductAdapter.getItem(i).isSelect()) {
                selectnum++;
            }
        }
        return selectnum;
    }

    /**
     * Collects isSelect items from the adapter only, so picks on pages not currently loaded are
     * not included.
     */
    private List<Product> getSelectProduct() {
        List<Product> mProduct = new ArrayList<>();
        for (int i = 0; i < mProductAdapter.getItemCount(); i++) {
            if (mProductAdapter.getItem(i).isSelect()) {
                mProduct.add(mProductAdapter.getItem(i));
            }
        }
        return mProduct;
    }
}
