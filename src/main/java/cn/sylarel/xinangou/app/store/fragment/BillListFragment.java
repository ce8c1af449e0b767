/*
 * Shows a store's bills in a pull-to-refresh list, filtered by a three-way tab and an optional
 * search keyword, with a dismissible renewal banner above the list. Every reload goes through
 * requestData, which reads the search box and the selected tab and asks BillListPresenter to load.
 * The presenter answers through the View callbacks, and showBillList either replaces the adapter's
 * rows on a refresh or appends them on load-more. The status field and the empty views, which are
 * found only once the empty layout is inflated, decide which empty page, tab bar and toolbar
 * groups appear. The host activity must be BillsActivity, because several actions cast to it.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.BillPreviewActivity;
import cn.sylarel.xinangou.app.store.activity.BillingActivity;
import cn.sylarel.xinangou.app.store.activity.BillsActivity;
import cn.sylarel.xinangou.app.store.activity.SearchBillActivity;
import cn.sylarel.xinangou.app.store.adapter.BillListAdapter;
import cn.sylarel.xinangou.app.store.model.event.BillUnexpiredEvent;
import cn.sylarel.xinangou.app.store.model.response.Bill;
import cn.sylarel.xinangou.app.store.model.response.BillPageData;
import cn.sylarel.xinangou.app.store.presenter.BillListContract;
import cn.sylarel.xinangou.app.store.presenter.BillListPresenter;
import cn.sylarel.xinangou.app.store.uitls.IndicatorUtil;
import cn.sylarel.xinangou.app.store.uitls.PreferencesUtil;
import cn.sylarel.xinangou.app.store.widgets.ClearEditText;
import cn.sylarel.xinangou.lib.base.BaseFragment;
import cn.sylarel.xinangou.lib.base.utils.KeyboardUtils;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class BillListFragment extends BaseFragment<BillListPresenter> implements BillListContract.View, View.OnClickListener {

    /**
     * Argument key under which newInstance stores the status that getExtras reads back into the
     * status field.
     */
    private static final String KEY_STATUS = "KEY_STATUS";

    private int status = 0;//订单状态(0：全部 1：未收款 2：部分收款)
    /**
     * Set by onHiddenChanged; while it is true, onResume skips its reload so a hidden list does
     * not fetch again.
     */
    private boolean mIsHidden = false;

    /**
     * Passes the status through fragment arguments so it is still there after recreation; for
     * example, newInstance(1) makes getExtras set status to 1.
     */
    public static BillListFragment newInstance(int status) {
        BillListFragment fragment = new BillListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STATUS, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ClearEditText mEtSearch;
    private Button mBtnSearch;
    private RelativeLayout mRlRenew;
    private ImageView mIvClose;
    private TextView mTvContentLeft;
    private TextView mTvRenew;

    private LoadingLayout mLoadingLayout;
    private ImageView mIvEmptyImg;
    private TextView mTvEmptyTxt;
    private Button mBtnBillNow;
    private PullToRefreshRecyclerView mRecyclerView;
    private BillListAdapter mAdapter;
    private MaterialToolBar mToolBar;
    private TabLayout mTabLayout;

    @Override
    protected BillListPresenter initPresenter() {
        return new BillListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bill_list;
    }

    @Override
    protected void assignViews(View rootView) {
        mEtSearch = rootView.findViewById(R.id.et_bill_list_search);
        mBtnSearch = rootView.findViewById(R.id.btn_bill_list_search);
        mRlRenew = rootView.findViewById(R.id.rl_bill_list_renew_content);
        mIvClose = rootView.findViewById(R.id.iv_bill_list_renew_close);
        mTvContentLeft = rootView.findViewById(R.id.tv_bill_list_head_left);
        mTvRenew = rootView.findViewById(R.id.tv_bill_list_renew);
        mLoadingLayout = rootView.findViewById(R.id.loading_layout_bill_list);
        mRecyclerView = rootView.findViewById(R.id.pull_to_refresh_bill_list);
        mToolBar = rootView.findViewById(R.id.tool_bar_bill_list);
        mTabLayout = rootView.findViewById(R.id.tab_layout);

        // The list is the inner RecyclerView of the pull-to-refresh wrapper, so the layout
        // manager, the 10dp gerySeven divider and the adapter all go on getRefreshView().
        mRecyclerView.getRefreshView().setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.getRefreshView().addItemDecoration(new DividerItemDecoration(mContext,
                getResources().getColor(R.color.gerySeven), (int) ScreenUtils.dpToPx(10)));
        mAdapter = new BillListAdapter(mActivity);
        mRecyclerView.getRefreshView().setAdapter(mAdapter);

        // Only registers the empty layout; its three views are looked up in the inflate listener
        // set in registerListeners, so they stay null until that listener has run.
        mLoadingLayout.setEmpty(R.layout.view_bill_list_empty);

        // Tabs are added in this order, and requestData sends the selected position 0, 1 or 2 as
        // the status string, so the order must match the status values noted on the status field.
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
        mTabLayout.addTab(mTabLayout.newTab().setText("未收款"));
        mTabLayout.addTab(mTabLayout.newTab().setText("部分收款"));
        IndicatorUtil.resetIndicatorWidth(mTabLayout);
    }

    @Override
    protected void registerListeners() {
        mBtnSearch.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTvRenew.setOnClickListener(this);

        // Clearing the box hides the keyboard and reloads from the first page; the box is now
        // empty, so the request carries an empty keyword.
        mEtSearch.setOnClearTextListener(new ClearEditText.OnClearTextListener() {
            @Override
            public void onClearEvent() {
                KeyboardUtils.hideSoftInputMethod(mActivity);
                requestData(true);
            }
        });
        // A pull-down reloads from the start (isRefresh true), and reaching the end asks for the
        // next page (isRefresh false), which showBillList appends to the current rows.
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
        mAdapter.setOnBillListItemEventListener(new BillListAdapter.OnBillListItemEventListener() {
            @Override
            public void onDelete(final Bill bill, final int position) {
                AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_delete");

                // Only the negative button deletes; the positive button has no listener and just
                // closes the dialog. The row position captured here comes back in
                // deleteBillSuccess, which removes that row.
                new AlertDialog.Builder(mActivity).setMessage("删除后，数据将无法恢复，是否删除？")
                        .setPositiveButton("取消", null).setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteBill(bill.getBillId(), position);
                    }
                }).show();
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
        // Runs when the empty layout is inflated. It caches the three empty views and wires the
        // bill-now button. If the list is empty at that moment, it applies the status-specific
        // empty variant that showDiffEmptyView had to skip while these views were null.
        mLoadingLayout.setOnEmptyInflateListener(new LoadingLayout.OnInflateListener() {
            @Override
            public void onInflate(View inflateView) {
                mIvEmptyImg = inflateView.findViewById(R.id.iv_bill_list_empty_img);
                mTvEmptyTxt = inflateView.findViewById(R.id.tv_bill_list_empty_tips);
                mBtnBillNow = inflateView.findViewById(R.id.btn_bill_list_empty_bill_now);

                // A tap logs the event and goes through the host activity's service check instead
                // of opening the billing screen directly.
                RxView.clicks(mBtnBillNow).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_openbillcenter");
                        addBillAfterChecked();
                    }
                });

                if (mAdapter.getDataList() != null && mAdapter.getDataList().size() == 0) {
                    showDiffEmptyView();
                }
            }
        });
        // Retry on the error page reloads from the first page.
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData(true);
            }
        });
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                // Menu item 1 runs the same checked add-bill flow as the empty-page button, and
                // item 0 opens the search screen; any other id is ignored.
                if (itemId == 1) {
                    AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_openbilltop");

                    addBillAfterChecked();
                } else if (itemId == 0){
                    SearchBillActivity.start(mContext);
                }
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Status must follow the tab so showDiffEmptyView picks the right empty variant.
                // The reload uses the keyword in the search box.
                status = position;
                requestData(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Defaults to 0 when the arguments hold no status.
        status = bundle.getInt(KEY_STATUS);
    }

    @Override
    protected void doAction() {
        // First load of the list, starting from the first page.
        requestData(true);
    }


    @Override
    protected boolean isRegisterEventBus() {
        // Turns on event bus registration, which onBillUnexpiredEvent needs in order to receive
        // events.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        // Becoming visible again reloads from the first page; becoming hidden only records the
        // flag.
        if (!hidden) {
            requestData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsHidden) {
            // This reload uses the search box keyword for the selected tab.
            requestData(true);
        }
    }

    private void requestData(boolean isRefresh) {
        // The status string sent is the selected tab position, not the status field. For example,
        // with tab 2 selected and abc typed, the call is loadBillList("abc", "2", isRefresh).
        String searchWord = mEtSearch.getText().toString();
        mPresenter.loadBillList(searchWord, String.valueOf(mTabLayout.getSelectedTabPosition()), isRefresh);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bill_list_search:
                AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_search");

                KeyboardUtils.hideSoftInputMethod(mActivity);
                requestData(true);
                break;
            case R.id.iv_bill_list_renew_close:
                AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_close");

                // Hides the banner and records it under the same key that showRenewView checks, so
                // later showRenewView calls keep the banner hidden.
                mRlRenew.setVisibility(View.GONE);
                PreferencesUtil.setTodayHasShowed(mContext, "key_bill_state_tips_state");
                break;
            case R.id.tv_bill_list_renew:
                AnalyticsManager.onEvent(mActivity, "kdb_openbill_list_pay");

                ((BillsActivity) mActivity).doRequestBillDialogInfoEvent(false);
                break;
        }
    }

    @Override
    public void showHistory(List<String> history) {

    }

    @Override
    public void showRenewView(boolean isShow, BillPageData.Remark remark) {
        // The remark is read only when the banner is actually shown, so it may be null whenever
        // isShow is false or the preference check already reports the banner as shown today.
        if (isShow && !PreferencesUtil.hasShowedToday(mContext, "key_bill_state_tips_state")) {
            mRlRenew.setVisibility(View.VISIBLE);
            mTvContentLeft.setText(remark.getContentLeft());
            mTvRenew.setText(remark.getContentRight());
        } else {
            mRlRenew.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBillList(boolean isRefresh, List<Bill> billList) {
        // Content is shown first so an earlier error or empty page is cleared; the emptiness check
        // that follows can switch back to the empty page.
        mLoadingLayout.showContent();
        if (isRefresh) {
            mAdapter.replaceAll(billList);
        } else {
            mAdapter.addAll(billList);
        }


        // A non-empty list brings back the tab bar and both toolbar menu groups, which the status
        // 0 empty variant hides.
        if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
            showDiffEmptyView();
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            mToolBar.getMenu().setGroupVisible(0, true);
            mToolBar.getMenu().setGroupVisible(1, true);
        }
    }

    @Override
    public void showError() {
        // Keeps loaded rows on screen when a refresh or load-more fails; for example, with 20 rows
        // shown the content stays. The full error page with its retry appears only when no rows
        // are loaded.
        if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
            mLoadingLayout.showError();
        } else {
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void setHasMoreItems(boolean hasMore) {
        mRecyclerView.setHasMoreItems(hasMore);
    }

    @Override
    public void refreshComplete() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void deleteBillSuccess(int position) {
        // Removes the row at the position captured when the delete dialog opened; if that was the
        // last row, the fragment switches to the empty page.
        mAdapter.removeItem(position);
        if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
            showDiffEmptyView();
        }
    }

    /**
     * Delivered on the main thread because it may start an activity. Only source 1 opens
     * BillingActivity, passing an empty id instead of a bill's id; null events and other sources
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillUnexpiredEvent(BillUnexpiredEvent event) {
        if (event != null) {
            if (event.getSource() == 1) {
                BillingActivity.start(mActivity, "");
            }
        }
    }


    /**
     * Asks the host BillsActivity to run its service status check with the arguments 1 and true,
     * instead of opening BillingActivity directly.
     */
    private void addBillAfterChecked() {
        ((BillsActivity) mActivity).doCheckBillServiceStatusEvent(1, true);
    }

    /**
     * With status 0 and no bills, hides the tabs and both menu groups and shows the bill-now
     * button. Any other status keeps the tabs and menus and shows the search-style empty text.
     * Before the empty layout has been inflated the views are null, so only showEmpty runs; the
     * inflate listener applies the variant once the views are found.
     */
    private void showDiffEmptyView() {
        if (mBtnBillNow != null && mIvEmptyImg != null && mTvEmptyTxt != null) {
            if (status == 0) {
                mTabLayout.setVisibility(View.GONE);
                mBtnBillNow.setVisibility(View.VISIBLE);
                mIvEmptyImg.setImageResource(R.drawable.ic_product_empty);
                mTvEmptyTxt.setText(getString(R.string.bill_list_empty_tips));
                mToolBar.getMenu().setGroupVisible(0, false);
                mToolBar.getMenu().setGroupVisible(1, false);
            }else {
                mTabLayout.setVisibility(View.VISIBLE);
                mBtnBillNow.setVisibility(View.GONE);
                mIvEmptyImg.setImageResource(R.drawable.ic_search_empty);
                mToolBar.getMenu().setGroupVisible(0, true);
                mToolBar.getMenu().setGroupVisible(1, true);
                mTvEmptyTxt.setText(getString(R.string.bill_list_empty_tips_search));
            }
        }
        mLoadingLayout.showEmpty();
    }
}
