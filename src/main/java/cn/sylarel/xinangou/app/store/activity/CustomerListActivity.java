/*
 * Lists the user's customers, built on BaseListActivity, which supplies the toolbar, list, loading
 * layout and adapter used here. Data is requested as a refresh in doAction and again on every
 * onResume, so returning from another screen reloads the list. The add menu shows only when the
 * adapter holds customers. When the list is empty, a custom empty view offers three other ways to
 * reach customers.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.CustomerListAdapter;
import cn.sylarel.xinangou.app.store.model.response.CustomerList;
import cn.sylarel.xinangou.app.store.presenter.CustomerListContract;
import cn.sylarel.xinangou.app.store.presenter.CustomerListPresenter;
import cn.sylarel.xinangou.app.store.views.AddCustomerPopwindows;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.BaseListActivity;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;

public class CustomerListActivity extends BaseListActivity<CustomerList, CustomerListPresenter>
        implements CustomerListContract.View {


    /**
     * Created on the first add tap and reused after that, so repeated taps show the same popup.
     */
    private AddCustomerPopwindows popwindows;

    public static void start(Context context) {
        Intent starter = new Intent(context, CustomerListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected CustomerListPresenter initPresenter() {
        return new CustomerListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_list;
    }


    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }


    @Override
    protected void assignViews() {
        super.assignViews();
        toolBar.setTitle("我的客户");
        toolBar.addMenu(R.drawable.menu_bill_add, R.id.menu_add);
        // Hidden at first; showEmptyView turns it on once the adapter has data.
        toolBar.getMenu(R.id.menu_add).setVisible(false);
        toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();
                if (i == R.id.menu_add) {
                    if (popwindows == null) {
                        popwindows = new AddCustomerPopwindows(mActivity);
                    }
                    popwindows.showAsDropDown(toolBar.findViewById(R.id.menu_add));
                }
                // Returning false leaves the menu event unconsumed, even for the add item.
                return false;
            }
        });
        // The listener wires the empty view's buttons when that layout is inflated, so the buttons
        // work as soon as it appears.
        mLoadingLayout.setEmpty(R.layout.layouts_customer_list_emptyview);
        mLoadingLayout.setOnEmptyInflateListener(new LoadingLayout.OnInflateListener() {
            @Override
            public void onInflate(View inflated) {
                TextView btn_from_fans = inflated.findViewById(R.id.btn_from_fans);
                btn_from_fans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each empty-view button opens a different source screen: fans, visitors,
                        // or the message category route.
                        FansListActivity.start(mContext);
                    }
                });
                inflated.findViewById(R.id.btn_from_customer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VisitorListActivity.start(mContext);
                    }
                });
                inflated.findViewById(R.id.tv_from_conversation).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Routers.open("sylarel://messageCategory", mContext);
                    }
                });
            }
        });
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int i) {


            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        }));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, getResources().getColor(R.color.app_common_divider_line), 2));

    }

    @Override
    protected QuickRecyclerAdapter createAdapter() {
        return new CustomerListAdapter(mContext);
    }

    @Override
    protected void requestData(boolean isRefresh) {
        // Passes the refresh flag to the presenter unchanged.
        mPresenter.getListData(isRefresh);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void doAction() {
        // Shows the loading view before the first request, so the old empty or error state is not
        // left on screen.
        showLoadingView();
        requestData(true);
    }


    @Override
    public void showEmptyView() {
        // The parent handles the empty layout. Afterwards the add menu follows the adapter: hidden
        // when empty, visible otherwise.
        super.showEmptyView();
        if (mAdapter.isEmpty()) {
            toolBar.getMenu(R.id.menu_add).setVisible(false);
        } else {
            toolBar.getMenu(R.id.menu_add).setVisible(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so changes made elsewhere, such as a deleted
        // customer, show up after a fresh load.
        showLoadingView();
        requestData(true);

    }
}
