/*
 * Bill search screen: it shows past search terms as tappable labels until a search runs, then
 * hides them and shows a paged, pull-to-refresh list of matching bills filtered by three tabs.
 * Every search path (button, keyboard search action, label tap, tab change, retry, refresh, load
 * more) ends in requestData, which reads the current text and tab and asks BillListPresenter for a
 * page. The presenter answers through the BillListContract.View callbacks below, which fill the
 * adapter and switch the loading layout between content, empty and error states. Which of the two
 * panels is visible is the shared state that decides whether onResume reloads.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.BillListAdapter;
import cn.sylarel.xinangou.app.store.model.response.Bill;
import cn.sylarel.xinangou.app.store.model.response.BillPageData;
import cn.sylarel.xinangou.app.store.presenter.BillListContract;
import cn.sylarel.xinangou.app.store.presenter.BillListPresenter;
import cn.sylarel.xinangou.app.store.uitls.IndicatorUtil;
import cn.sylarel.xinangou.app.store.widgets.ClearEditText;
import cn.sylarel.xinangou.app.store.widgets.LabelsLayout;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.adapter.BaseAdapterHelper;
import cn.sylarel.xinangou.lib.base.adapter.QuickAdapter;
import cn.sylarel.xinangou.lib.base.utils.KeyboardUtils;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.List;

public class SearchBillActivity extends BaseActivity<BillListPresenter> implements BillListContract.View {
    /**
     * Intent extra key written by start(Context, String) and read back in getExtras.
     */
    private static final String KEY_WORD = "WORD";
    private ImageButton mBtnBack;
    private ClearEditText mEtBillListSearch;
    private Button mBtnBillListSearch;
    private BillListAdapter mAdapter;
    private PullToRefreshRecyclerView mPullToRefreshBillList;
    private LoadingLayout mLoadingLayoutBillList;
    private TabLayout mTabLayout;
    private LinearLayout mLlBillSearchHistory;
    private LabelsLayout mLlSearchHistory;
    private QuickAdapter<String> mLabelsAdapter;
    private LinearLayout mLlBillsContent;
    private String mKeyWord;

    /**
     * Starting without a keyword makes doAction show the search history instead of running a
     * search.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SearchBillActivity.class);
        context.startActivity(starter);
    }

    public static void start(Context context, String keyWord) {
        Intent starter = new Intent(context, SearchBillActivity.class);
        starter.putExtra(KEY_WORD, keyWord);
        context.startActivity(starter);
    }

    @Override
    protected BillListPresenter initPresenter() {
        return new BillListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_search;
    }

    @Override
    protected void assignViews() {
        mBtnBack = findViewById(R.id.btn_back);
        mEtBillListSearch = findViewById(R.id.et_bill_list_search);
        // Makes the keyboard offer a search action, which the editor-action listener checks for.
        mEtBillListSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mBtnBillListSearch = findViewById(R.id.btn_bill_list_search);
        mPullToRefreshBillList = findViewById(R.id.pull_to_refresh_bill_list);
        mLoadingLayoutBillList = findViewById(R.id.loading_layout_bill_list);
        mTabLayout = findViewById(R.id.tab_layout);
        mLlBillsContent = findViewById(R.id.ll_bills_content);
        mLlBillSearchHistory = findViewById(R.id.ll_bill_search_history);
        mLlSearchHistory = findViewById(R.id.ll_search_history);
        // Bills are listed vertically with a 10dp divider in the given colour between rows.
        mPullToRefreshBillList.getRefreshView().setLayoutManager(new LinearLayoutManager(mContext));
        mPullToRefreshBillList.getRefreshView().addItemDecoration(new DividerItemDecoration(mContext,
                getResources().getColor(R.color.color_EAEAEB), (int) ScreenUtils.dpToPx(10)));
        mAdapter = new BillListAdapter(mActivity);
        mPullToRefreshBillList.getRefreshView().setAdapter(mAdapter);
        // Tab order matters: requestData sends the selected tab's index as the filter, so "全部"
        // (all) is "0", "未收款" (unpaid) is "1" and "部分收款" (partly paid) is "2".
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
        mTabLayout.addTab(mTabLayout.newTab().setText("未收款"));
        mTabLayout.addTab(mTabLayout.newTab().setText("部分收款"));
        IndicatorUtil.resetIndicatorWidth(mTabLayout);
        // Each history label, when tapped, copies its term into the search field and loads the
        // first page, keeping whichever tab is currently selected.
        mLabelsAdapter= new QuickAdapter<String>(this, R.layout.item_label_bill_search) {
            @Override
            protected void convert(BaseAdapterHelper helper, final String item) {
                helper.setText(android.R.id.text1,item);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEtBillListSearch.setText(item);
                        requestData(true);
                    }
                });
            }
        };
        mLlSearchHistory.setAdapter(mLabelsAdapter);
        // Empty-state text and image are search-specific, shown when a search returns no bills.
        mLoadingLayoutBillList.setEmptyText(getString(R.string.bill_list_empty_tips_search));
        mLoadingLayoutBillList.setEmptyImage(R.drawable.ic_search_empty);
    }

    @Override
    protected void registerListeners() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnBillListSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field does nothing; a non-empty one hides the keyboard, resets the
                // filter to the first tab and loads the first page.
                if (!TextUtils.isEmpty(mEtBillListSearch.getText())) {
                    AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_search");
                    KeyboardUtils.hideSoftInputMethod(mActivity);
                    mTabLayout.getTabAt(0).select();
                    requestData(true);
                }
            }
        });
        // Pull-down refresh reloads from the first page (isRefresh true, which replaces the list);
        // scrolling to the end asks for the next page (false, which appends).
        mPullToRefreshBillList.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        mAdapter.setOnBillListItemEventListener(new BillListAdapter.OnBillListItemEventListener() {
            @Override
            public void onDelete(final Bill bill, final int position) {
                AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_delete");
                // The "删除" (delete) action is on the negative button; the positive button,
                // labelled cancel, has no listener and just closes the dialog.
                new AlertDialog.Builder(mActivity)
                        .setMessage("删除后，数据将无法恢复，是否删除？")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row position is passed along so deleteBillSuccess can remove
                                // the same row once the presenter reports success.
                                mPresenter.deleteBill(bill.getBillId(), position);
                            }
                        })
                        .show();
            }

            @Override
            public void onPreview(Bill bill, int position) {
                AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_preview");
                BillPreviewActivity.start(mActivity, bill.getBillId());

            }

            @Override
            public void onEdit(Bill bill, int position) {
                AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_editbutton");
                BillingActivity.start(mActivity, bill.getBillId());
            }
        });
        // Retry from the error state reloads the first page.
        mLoadingLayoutBillList.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
        findViewById(R.id.iv_bill_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             showClearDialog();
            }
        });
        // Switching tabs changes the filter, so the list is reloaded from the first page.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                requestData(true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mEtBillListSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a non-empty search was started; any other action, or an
                // empty field, returns false and leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mEtBillListSearch.getText())) {
                        AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_search");
                        KeyboardUtils.hideSoftInputMethod(mActivity);
                        mTabLayout.getTabAt(0).select();
                        requestData(true);
                        return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * Any load switches the screen from the history panel to the result panel, which also makes
     * onResume reload from then on. For example, text "abc" on the third tab calls
     * loadBillList("abc", "2", isRefresh).
     */
    private void requestData(boolean isRefresh) {
        mLlBillSearchHistory.setVisibility(View.GONE);
        mLlBillsContent.setVisibility(View.VISIBLE);
        String searchWord = mEtBillListSearch.getText().toString();
        mPresenter.loadBillList(searchWord, String.valueOf(mTabLayout.getSelectedTabPosition()), isRefresh);
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // mKeyWord stays null when the activity was started without a keyword.
        mKeyWord = bundle.getString(KEY_WORD);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Starts on the history panel. A keyword passed at launch is put in the field and searched at
     * once; otherwise the presenter is asked for history, which arrives through showHistory.
     */
    @Override
    protected void doAction() {
        mLlBillSearchHistory.setVisibility(View.VISIBLE);
        mLlBillsContent.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mKeyWord)) {
            mEtBillListSearch.setText(mKeyWord);
            requestData(true);
        } else {
            mPresenter.getSearchHistory();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Results are reloaded on each return to the screen while they are shown, so changes made
        // on the preview or editing screens opened from the list appear; while the history panel
        // is shown nothing is loaded.
        if (mLlBillsContent.getVisibility() == View.VISIBLE) {
            requestData(true);
        }
    }

    /**
     * Callback from the shared bill-list contract, deliberately left empty here.
     */
    @Override
    public void showRenewView(boolean isShow, BillPageData.Remark remark) {
        //搜索结果中无需显示续费提示
    }

    @Override
    public void showBillList(boolean isRefresh, List<Bill> billList) {
        // A refresh replaces the whole list; a later page is appended to it.
        if (isRefresh) {
            mAdapter.replaceAll(billList);
        } else {
            mAdapter.addAll(billList);
        }
        // The empty check uses the whole adapter, so an empty extra page keeps the rows already
        // shown; only a first page with no bills shows the empty state.
        if (mAdapter.isEmpty()) {
            mLoadingLayoutBillList.showEmpty();
        } else {
            mLoadingLayoutBillList.showContent();
        }
    }

    @Override
    public void showError() {
        // The full-screen error only appears when nothing is listed; if rows already exist a
        // failed refresh or page load keeps them visible.
        if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
            mLoadingLayoutBillList.showError();
        }else {
            mLoadingLayoutBillList.showContent();
        }
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        // Tells the list whether scrolling to the end should trigger onLoadMore.
        mPullToRefreshBillList.setHasMoreItems(hasMoreItems);
    }

    @Override
    public void refreshComplete() {
        // Ends the pull-to-refresh animation after a request finishes.
        mPullToRefreshBillList.setRefreshing(false);
    }

    @Override
    public void deleteBillSuccess(int position) {
        // Removes the row at the position captured when the delete dialog was opened.
        mAdapter.removeItem(position);
    }

    @Override
    public void showHistory(List<String> list) {
        // Replaces all history labels with the list supplied by the presenter.
        mLabelsAdapter.replaceAll(list);
    }

    /**
     * 显示消除搜索记录对话框
     */
    private void showClearDialog() {
        // Clearing happens only after the "是" (yes) answer; "取消" (cancel) just closes the dialog.
        new android.support.v7.app.AlertDialog.Builder(mContext).setMessage("是否清除搜索记录").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //清除所有搜搜索历史
                mPresenter.clearHistory();
            }
        }).setNegativeButton("取消", null).show();

    }
}
