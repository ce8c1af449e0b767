/*
 * Lists the store's customers in letter groups with pinned headers. A side letter bar jumps
 * between groups, a field runs keyword searches, and an add button opens a popup for creating or
 * importing customers. The presenter loads the groups on start, retry, search, clear or a
 * RefreshCustomerEvent, and hands them back through showCustomer, which picks between the list, a
 * no-match view and the empty state. The search keyword is kept in the presenter, so every reload
 * reuses the last search. In select mode, set by the KEY_SELECT_CUSTOMER argument, tapping a
 * customer returns it as the host activity's result and finishes that activity.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.AddCustomerActivity;
import cn.sylarel.xinangou.app.store.activity.BillsActivity;
import cn.sylarel.xinangou.app.store.activity.MultiContactPickerActivity;
import cn.sylarel.xinangou.app.store.adapter.CustomerAdapter;
import cn.sylarel.xinangou.app.store.model.event.BillUnexpiredEvent;
import cn.sylarel.xinangou.app.store.model.event.RefreshCustomerEvent;
import cn.sylarel.xinangou.app.store.model.response.CustomerGroup;
import cn.sylarel.xinangou.app.store.presenter.CustomerContract;
import cn.sylarel.xinangou.app.store.presenter.CustomerPresenter;
import cn.sylarel.xinangou.app.store.widgets.ClearEditText;
import cn.sylarel.xinangou.app.store.widgets.WaveSideBarView;
import cn.sylarel.xinangou.lib.base.BaseFragment;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.base.widgets.PinnedHeaderDecoration;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerFragment extends BaseFragment<CustomerPresenter> implements CustomerContract.View {

    /**
     * Argument key read back in getExtras; a true value puts the screen in select mode.
     */
    private static final String KEY_SELECT_CUSTOMER = "SELECT_CUSTOMER";

    private MaterialToolBar mToolBar;
    private ClearEditText mEtCustomerWords;
    private TextView mTvCustomerAdd;
    private RecyclerView mRecyclerCustomer;
    private LoadingLayout mLoadingLayout;
    private WaveSideBarView mSideBarView;
    private View mCustomerFrame;
    private View mEmptyView;

    private CustomerAdapter mAdapter;
    /**
     * Set only from the arguments in getExtras; it stays false when no argument is passed, so the
     * list works as a plain browser.
     */
    private boolean mIsSelectCustomer = false;

    public static CustomerFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag goes into the arguments Bundle rather than a field, because the system restores
     * arguments when it recreates the fragment.
     */
    public static CustomerFragment newInstance(boolean isSelectCustomer) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SELECT_CUSTOMER, isSelectCustomer);
        CustomerFragment fragment = new CustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CustomerPresenter initPresenter() {
        return new CustomerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer;
    }

    @Override
    protected void assignViews(View view) {
        mToolBar = view.findViewById(R.id.customer_toolbar);
        mRecyclerCustomer = view.findViewById(R.id.recycler_customer);
        mSideBarView = view.findViewById(R.id.sidebar);
        mLoadingLayout = view.findViewById(R.id.loading_layout);
        mEtCustomerWords = view.findViewById(R.id.et_customer_words);
        mEtCustomerWords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mTvCustomerAdd = view.findViewById(R.id.tv_customer_add);
        mCustomerFrame = view.findViewById(R.id.frame_customer);
        mEmptyView = view.findViewById(android.R.id.empty);

        mRecyclerCustomer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerCustomer.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // The creator returns true for every position, so each item the adapter reports as view
        // type 0 sticks to the top while its section scrolls.
        final PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        decoration.registerTypePinnedHeader(0, new PinnedHeaderDecoration.PinnedHeaderCreator() {
            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });
        mRecyclerCustomer.addItemDecoration(decoration);

        mAdapter = new CustomerAdapter();
        mRecyclerCustomer.setAdapter(mAdapter);
        // This image and text appear through showEmpty only when there are no customers and no
        // search is active.
        mLoadingLayout.setEmptyImage(R.drawable.customer_empty);
        mLoadingLayout.setEmptyText("您还没有客户，快去添加客户吧~");

    }

    @Override
    protected void registerListeners() {
        mSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // getLetterPosition returns -1 when no group matches the touched letter; that case
                // is ignored and the list stays where it is.
                int pos = mAdapter.getLetterPosition(letter);
                if (pos != -1) {
                    mRecyclerCustomer.scrollToPosition(pos);
                    // scrollToPosition alone only brings the item into view;
                    // scrollToPositionWithOffset with offset 0 then puts the group's first row at
                    // the very top.
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) mRecyclerCustomer.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoading();
                mPresenter.getAllCustomer();
            }
        });
        mEtCustomerWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action set through setImeOptions in assignViews starts a search;
                // returning false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    AnalyticsManager.onEvent(mContext, "kdb_customer_search");
                    // The keyword is trimmed and stored in the presenter before loading, so later
                    // retries and refresh events keep filtering by it; for example "  Li " becomes
                    // "Li".
                    mPresenter.setKeyWords(mEtCustomerWords.getText().toString().trim());
                    mPresenter.getAllCustomer();
                    return true;
                }
                return false;
            }
        });
        mTvCustomerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside BillsActivity the service check is handed to the host with source 3.
                // onBillUnexpiredEvent opens the popup only for events carrying that same value.
                if (getActivity() instanceof BillsActivity) {
                    ((BillsActivity) getActivity()).doCheckBillServiceStatusEvent(3, true);
                } else {
                    // Elsewhere a stored flag decides: true blocks adding with a toast, while
                    // false or missing (default false) opens the popup directly.
                    boolean isExpireStart = PreferencesUtils.getBoolean(mContext,
                            "key_service_expire_state", false);
                    if (isExpireStart) {
                        ToastUtils.showShortToast(mContext, "服务已到期，请购买后使用");
                    } else {
                        showPopup();
                    }
                }
            }
        });
        mAdapter.setOnCustomerChooseListener(new CustomerAdapter.OnCustomerChooseListener() {
            @Override
            public void onCustomerChoose(final CustomerGroup.CustomerBean customerBean) {
                // The chosen bean travels under the "customer" extra, which the caller reads in
                // its result handler.
                final Intent data = new Intent();
                data.putExtra("customer",customerBean);
                // The result is set after a 100 ms delay. The fragment may be detached by then, so
                // a null activity ends the runnable without setting any result.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                },100);

            }
        });
        mEtCustomerWords.setOnClearTextListener(new ClearEditText.OnClearTextListener() {
            @Override
            public void onClearEvent() {
                // Clearing the field drops the stored keyword and reloads the full list, so
                // showCustomer can reach the real empty state again.
                mPresenter.setKeyWords("");
                mPresenter.getAllCustomer();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mIsSelectCustomer = bundle.getBoolean(KEY_SELECT_CUSTOMER);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doAction() {
        // Select mode turns on choosing in the adapter and changes the title. In both modes the
        // navigation button cancels with RESULT_CANCELED and finishes the host.
        if (mIsSelectCustomer) {
            mAdapter.setIsSelectCustomer(mIsSelectCustomer);
            mToolBar.setTitle("请选择客户");
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            });
        } else {
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            });
        }
        mPresenter.getAllCustomer();
    }

    @Override
    public void showCustomer(List<CustomerGroup> list) {
        mAdapter.replaceData(list);
        // An empty result is handled by whether a search is active. Example: the keyword "Wang"
        // with no match hides the list frame and shows the inline empty view, while the loading
        // layout stays in content state. No keyword and zero customers shows the loading layout's
        // empty state instead.
        if (mAdapter.isEmpty()) {
            if (!TextUtils.isEmpty(mPresenter.getSearchKeyWords())) {
                mLoadingLayout.showContent();
                mCustomerFrame.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mLoadingLayout.showEmpty();
            }
        } else {
            // A non-empty result has to undo an earlier no-match state, so it shows the frame
            // again and hides the inline empty view.
            mCustomerFrame.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mLoadingLayout.showContent();
        }
    }

    private void showPopup() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_customer_add, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, (int) ScreenUtils.dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it. Being focusable lets the popup take the back key.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAsDropDown(mTvCustomerAdd);

        // Each option dismisses the popup before starting its activity, so the popup is not left
        // open when the user comes back.
        View addCustomer = contentView.findViewById(R.id.tv_customer_add);
        addCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mContext, "kdb_customer_create_add");
                mPopWindow.dismiss();
                AddCustomerActivity.start(mContext);
            }
        });

        View importCustomer = contentView.findViewById(R.id.tv_customer_import);
        importCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mContext, "kdb_customer_create_contacts");
                mPopWindow.dismiss();
                MultiContactPickerActivity.start(mContext);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCustomerEvent(RefreshCustomerEvent event) {
        mPresenter.getAllCustomer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillUnexpiredEvent(BillUnexpiredEvent event) {
        // Only events with source 3 open the popup; null events and other sources are ignored.
        if (event!=null && event.getSource() == 3) {
            showPopup();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment leaves the foreground, so it does not stay open
        // over the next screen.
        hideSoftInput();
    }

    private void hideSoftInput() {
        // Any failure is caught and printed rather than thrown, for example getContext() returning
        // null after the fragment is detached.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding the keyboard needs the window token of the focused view. With no Activity
            // context, or no focused view, there is nothing to hide.
            if (getContext() instanceof Activity) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
