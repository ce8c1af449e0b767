/*
 * Screen where a shop user finds a category by typing, then returns the chosen item to the caller
 * as the activity result. With the input empty it shows the recently used categories passed in
 * through start, or a tips image if there are none. Typing starts a debounced auto-search, and the
 * search button starts an explicit search. Both go to the presenter, which calls back through
 * showCategoryResults, setHasMoreItems, refreshComplete and showBlankView. The doSearch flag and
 * mSearchWord are shared by these paths: they decide which presenter method load-more calls and
 * whether the results tag is shown.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.SearchCategoryAdapter;
import cn.sylarel.xinangou.app.store.model.response.CategoryResponse;
import cn.sylarel.xinangou.app.store.presenter.SearchCategoryContract;
import cn.sylarel.xinangou.app.store.presenter.SearchCategoryPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.utils.KeyboardUtils;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the view side of SearchCategoryContract and as the single click listener for the three
 * buttons wired in registerListeners.
 */
public class SearchCategoryActivity extends BaseActivity<SearchCategoryPresenter> implements SearchCategoryContract.View, View.OnClickListener {

    /**
     * Extra key under which the picked CategoryResponse is handed back to the caller in the result
     * intent.
     */
    public static final String KEY_SEARCH_CATEGORY = "key_search_category";

    /**
     * Extra key for the recently used list that start puts in and getExtras reads back.
     */
    private static final String KEY_LATEST_USE_CATEGORY = "key_latest_use_category";
    private static final int SELECT_CATEGORY_REQUEST_CODE = 10011;

    private ImageButton mIbAllCategory;
    private EditText mEtContent;
    private Button mBtnSearch;
    private TextView mTvTag;
    private PullToRefreshRecyclerView mRecyclerView;
    private SearchCategoryAdapter mAdapter;
    private FrameLayout mFlUnsuitable;
    private Button mBtnUnsuitable;
    private ImageView mIvTips;
    private View mBlankView;

    /**
     * Query last sent to the presenter. onLoadMore pages with it and the unsuitable report sends
     * it, so it must match what the list currently shows.
     */
    private String mSearchWord = "";
    private String mShopId = "";
    /**
     * Can become null in getExtras when the extra is missing, which is why the empty-text branch
     * checks for null as well as size.
     */
    private ArrayList<CategoryResponse> mLatestUseCategory = new ArrayList<>();
    /**
     * True only between a search-button press and the next debounced text event. It selects
     * searchSysCategory over autoSearchSysCategory for paging and lets the results tag show.
     */
    private boolean doSearch = false;

    /**
     * Launches for result, so the picked category comes back to the caller's onActivityResult
     * under KEY_SEARCH_CATEGORY.
     */
    public static void start(Activity context, ArrayList<CategoryResponse> latestUseCategoryList, int requestCode) {
        Intent starter = new Intent(context, SearchCategoryActivity.class);
        starter.putExtra(KEY_LATEST_USE_CATEGORY, latestUseCategoryList);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected SearchCategoryPresenter initPresenter() {
        return new SearchCategoryPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_category;
    }

    @Override
    protected void assignViews() {
        mIbAllCategory = findViewById(R.id.ib_all_category);
        mEtContent = findViewById(R.id.et_search_category_edit);
        mBtnSearch = findViewById(R.id.btn_search_category_search);
        mTvTag = findViewById(R.id.tv_search_category_tag);
        mRecyclerView = findViewById(R.id.pull_to_refresh_search_category);
        mFlUnsuitable = findViewById(R.id.fl_search_category_unsuitable);
        mBtnUnsuitable = findViewById(R.id.btn_search_category_unsuitable);
        mIvTips = findViewById(R.id.iv_search_category_tips);
        mBlankView = findViewById(R.id.i_search_category_blank);

        mRecyclerView.getRefreshView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Draws a 0.5 dp divider line with two 15 dp values. Each is converted to pixels and
        // truncated to int.
        mRecyclerView.getRefreshView().addItemDecoration(new DividerItemDecoration(this, ResourcesCompat.getColor(mContext.getResources(), 2030305308, null),
                (int) ScreenUtils.dpToPx(0.5f), (int) ScreenUtils.dpToPx(15), (int) ScreenUtils.dpToPx(15)));
        mAdapter = new SearchCategoryAdapter(this, mRecyclerView.getRefreshView());
        mRecyclerView.getRefreshView().setAdapter(mAdapter);

        // Read once here and passed to every presenter call.
        mShopId = ShopManager.getInstance().getShopId();
    }

    @Override
    protected void registerListeners() {

        mIbAllCategory.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnUnsuitable.setOnClickListener(this);

        // Runs on every keystroke without debounce, so the button label flips between "搜索" and
        // "取消" at once. RxBinding also emits the current text on subscribe, so the label is set
        // initially.
        RxTextView.textChanges(mEtContent).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (!TextUtils.isEmpty(charSequence)) {
                    mBtnSearch.setText("搜索");
                } else {
                    mBtnSearch.setText("取消");
                }
            }
        });

        // Emits only after 500 ms with no further change, so typing "abc" quickly sends one
        // request for "abc". Debounce delivers on a background scheduler, so observeOn(mainThread)
        // is needed before any view is touched.
        RxTextView.textChangeEvents(mEtContent).debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        if (!TextUtils.isEmpty(textViewTextChangeEvent.text().toString())) {
                            // Any new typing leaves explicit-search mode, so later load-more calls
                            // continue the auto-search and results hide the tag.
                            doSearch = false;
                            mBtnSearch.setText("搜索");
                            mSearchWord = textViewTextChangeEvent.text().toString();
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mTvTag.setVisibility(View.GONE);
                            // true asks for a first page, which showCategoryResults uses to
                            // replace rather than append.
                            mPresenter.autoSearchSysCategory(true, mShopId, textViewTextChangeEvent.text().toString());
                        } else {
                            doSearch = false;
                            mBtnSearch.setText("取消");
                            // resetViewVisibility(true) hides the list and unsuitable frame; the
                            // next lines then swap the blank view for the tips image.
                            if (mLatestUseCategory == null || mLatestUseCategory.size() == 0) {
                                resetViewVisibility(true);
                                mTvTag.setVisibility(View.GONE);
                                mIvTips.setVisibility(View.VISIBLE);
                                mBlankView.setVisibility(View.GONE);
                            } else {
                                resetViewVisibility(false);
                                mTvTag.setVisibility(View.VISIBLE);
                                mIvTips.setVisibility(View.GONE);
                                // Restores the recent list with replaceAll, because the adapter
                                // may still hold search results.
                                mAdapter.replaceAll(mLatestUseCategory);
                                mTvTag.setText("最近使用");
                            }
                        }
                        // Logs every debounced event at error level, including empty-text ones.
                        Log.e("rx_binding_test", "textChanges:" + "文本改变了:before:" + textViewTextChangeEvent.before()
                                + ",start:" + textViewTextChangeEvent.start()
                                + ",text:" + textViewTextChangeEvent.text()
                                + ",count:" + textViewTextChangeEvent.count());
                    }
                });

        mAdapter.setOnItemClickListener(new SearchCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, which is either the recent list or
                // search results.
                CategoryResponse responseNode = mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra(KEY_SEARCH_CATEGORY, responseNode);
                // The result is set before finish so the caller receives RESULT_OK with the
                // category.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Pull-down refresh is switched off here, and onRefresh below is empty. Only onLoadMore
        // does work.
        mRecyclerView.setEnabled(false);
        mRecyclerView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //never used
            }

            @Override
            public void onLoadMore() {
                // Fetches the next page of whichever search filled the list. It passes false so
                // results are appended, and reuses mSearchWord rather than the current field text.
                if (doSearch) {
                    mPresenter.searchSysCategory(false, mShopId, mSearchWord);
                } else {
                    mPresenter.autoSearchSysCategory(false, mShopId, mSearchWord);
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Unchecked cast of the serialized list. This uses mTvTag, mIvTips and mAdapter, so
        // assignViews must already have created them.
        mLatestUseCategory = (ArrayList<CategoryResponse>) extras.getSerializable(KEY_LATEST_USE_CATEGORY);
        if (mLatestUseCategory != null && mLatestUseCategory.size() != 0) {
            mTvTag.setVisibility(View.VISIBLE);
            mIvTips.setVisibility(View.GONE);
            mAdapter.addAll(mLatestUseCategory);
        } else {
            mTvTag.setVisibility(View.GONE);
            mIvTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void showCategoryResults(boolean isRefresh, List<CategoryResponse> categoryResponseList) {
        // The tag shows only for button searches, yet its text is switched to the results string
        // either way.
        if (doSearch) {
            mTvTag.setVisibility(View.VISIBLE);
        } else {
            mTvTag.setVisibility(View.GONE);
        }
        mTvTag.setText(getString(R.string.search_category_results));
        resetViewVisibility(false);
        // isRefresh true means a first page that replaces the list; false means a further page
        // that is appended.
        if (isRefresh) {
            mAdapter.replaceAll(categoryResponseList);
        } else {
            mAdapter.addAll(categoryResponseList);
        }
    }

    @Override
    public void setHasMoreItems(boolean moreItems) {
        // Forwards the presenter's paging flag to the pull-to-refresh list.
        mRecyclerView.setHasMoreItems(moreItems);
    }

    @Override
    public void refreshComplete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showBlankView() {
        // Called for an empty result: hides the list and unsuitable frame and shows the blank
        // view.
        resetViewVisibility(true);
    }

    @Override
    public void markUnsuitableSuccess() {
        new AlertDialog.Builder(this)
                .setMessage("感谢您的反馈，我们会尽快完善类目信息~")
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * Toggles between the blank view and the list plus the unsuitable frame, and always hides the
     * tips image. The tag is touched only in explicit-search mode. For example, true gives list
     * GONE, frame GONE, blank VISIBLE.
     */
    public void resetViewVisibility(boolean isBlankViewShow) {
        mIvTips.setVisibility(View.GONE);
        int visibility = isBlankViewShow ? View.GONE : View.VISIBLE;
        if (doSearch) {
            mTvTag.setVisibility(visibility);
        }
        mRecyclerView.setVisibility(visibility);
        mFlUnsuitable.setVisibility(visibility);
        mBlankView.setVisibility(isBlankViewShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_all_category:
                AnalyticsManager.onEvent(mContext, "b_allcategory");
                SelectCategoryActivity.start(mActivity, SELECT_CATEGORY_REQUEST_CODE);
                break;
            case R.id.btn_search_category_search:
                // Set before the empty check, although with empty text the screen closes anyway.
                doSearch = true;
                String wordsStr = mEtContent.getText().toString();
                if (!TextUtils.isEmpty(wordsStr)) {
                    AnalyticsManager.onEvent(mContext, "b_searchcategory");
                    KeyboardUtils.hideSoftInputMethod(mActivity);
                    mSearchWord = wordsStr;
                    // Uses the field text directly, since the debounced handler may not have
                    // updated mSearchWord yet.
                    mPresenter.searchSysCategory(true, mShopId, wordsStr);
                } else {
                    // With the input empty the button reads 取消 and closes the screen.
                    finish();
                }
                break;
            case R.id.btn_search_category_unsuitable:
                // Reports the last query; markUnsuitableSuccess later shows the thank-you dialog.
                mPresenter.markCategoryUnsuitable(mShopId, mSearchWord);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when any launched screen returns RESULT_OK. The request code is not
        // checked; SelectCategoryActivity is the only one launched for a result here.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
