/*
 * Shows a monthly ranking of clients by transaction amount, as a pie chart and a ranked list.
 * doAction picks the current year and month and asks the presenter for data, and the presenter
 * answers through showClientTransaction, showContent and showError. The chosen period is kept in
 * mYear and mMonth. The retry button and the month picker both read it, so every request goes out
 * with the same 1-based month, sent as strings.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.fragment.PickDateDialog;
import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;
import cn.sylarel.xinangou.app.store.presenter.ClientTransactionContract;
import cn.sylarel.xinangou.app.store.presenter.ClientTransactionPresenter;
import cn.sylarel.xinangou.app.store.views.PieChartLayout;
import cn.sylarel.xinangou.app.store.widgets.PieChartView;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClientTransactionActivity extends BaseActivity<ClientTransactionPresenter> implements ClientTransactionContract.View {
    /**
     * Slice colours are assigned by index modulo 4, so a fifth client reuses the first colour
     * (index 4 % 4 = 0).
     */
    private static final int[] sColors = new int[]{0xFFFFAB00, 0xFFFF5434, 0xFF45A4E8, 0xFFB1B1B1};
    private PieChartLayout mPclSaleData;
    private QuickRecyclerAdapter<SaleDataResponse.SaleClientBean> mAdapter;

    private NestedScrollView mScrollView;
    private MaterialToolBar mToolBar;
    private LoadingLayout mLoadingLayout;
    /**
     * Starts as the current year in doAction and is replaced when the user confirms the month
     * picker.
     */
    private int mYear;
    /**
     * A 1-based month (Calendar.MONTH + 1), so January is 1. The picker range and the presenter
     * both get this form.
     */
    private int mMonth;

    private TextView mMonthTv;
    private TextView mSelectMonthTv;
    private RecyclerView mRecycler;
    private TextView mEmptyTv;

    public static void start(Context context) {
        Intent starter = new Intent(context, ClientTransactionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected ClientTransactionPresenter initPresenter() {
        return new ClientTransactionPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_sales;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        mScrollView = findViewById(R.id.scroll_view);
        mPclSaleData = findViewById(R.id.pcl_data_transaction);
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setTitle("客户成交额排行榜");

        mRecycler = findViewById(R.id.recycler);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mMonthTv = findViewById(R.id.tv_month);
        mSelectMonthTv = findViewById(R.id.tv_select_month);
        mRecycler.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll by itself and leaves drags to its
        // scrolling parent.
        mRecycler.setNestedScrollingEnabled(false);
        mEmptyTv = findViewById(android.R.id.empty);
        mAdapter = new QuickRecyclerAdapter<SaleDataResponse.SaleClientBean>(mContext, new int[]{R.layout.item_product_transaction}) {

            @Override
            protected void convert(BaseViewHolder holder, SaleDataResponse.SaleClientBean item, int position) {
                holder.setText(R.id.tv_product_sales_name, item.getClientName())
                        .setText(R.id.tv_product_sales_money, "交易额：￥" + item.getTotalFee());
                if (position == 0) {
                    holder.setVisible(R.id.iv_product_sales_image, true);
                    holder.setVisible(R.id.tv_product_sales_rank, false);
                    holder.setImageResource(R.id.iv_product_sales_image, R.drawable.rank_1);
                } else if (position == 1) {
                    holder.setVisible(R.id.iv_product_sales_image, true);
                    holder.setVisible(R.id.tv_product_sales_rank, false);
                    holder.setImageResource(R.id.iv_product_sales_image, R.drawable.rank_2);
                } else if (position == 2) {
                    holder.setVisible(R.id.iv_product_sales_image, true);
                    holder.setVisible(R.id.tv_product_sales_rank, false);
                    holder.setImageResource(R.id.iv_product_sales_image, R.drawable.rank_3);
                } else {
                    holder.setVisible(R.id.iv_product_sales_image, false);
                    holder.setVisible(R.id.tv_product_sales_rank, true);
                    holder.setText(R.id.tv_product_sales_rank, "" + (position + 1));
                }
            }
        };
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void registerListeners() {
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the period already chosen, not the current month.
                mLoadingLayout.showLoading();
                mPresenter.getClientTransaction(String.valueOf(mYear), String.valueOf(mMonth));
            }
        });
        findViewById(R.id.rl_select_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker allows January ten years back up to the current month of this year.
                // If now is year Y and month M, the range is Y-10/1 to Y/M.
                Calendar calendar = Calendar.getInstance();
                int month = calendar.get(Calendar.MONTH) + 1;
                PickDateDialog.getInstance(mYear, mMonth)
                        .setYearsMonthRange(calendar.get(Calendar.YEAR) - 10, 1, calendar.get(Calendar.YEAR), month)
                        .setDaysVisible(false).setOnConfirmListener(new PickDateDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        // The day is ignored because the days column is hidden. Only year and
                        // month are stored, and retries reuse them.
                        mYear = year;
                        mMonth = month;
                        mMonthTv.setText(mPresenter.formatMonth(mYear, mMonth));
                        mLoadingLayout.showLoading();
                        mPresenter.getClientTransaction(String.valueOf(mYear), String.valueOf(mMonth));
                    }
                }).show(getSupportFragmentManager(), null);
            }
        });
    }

    @Override
    protected void doAction() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mMonthTv.setText(mPresenter.formatMonth(mYear, mMonth));
        mPresenter.getClientTransaction(String.valueOf(mYear), String.valueOf(mMonth));
    }

    @Override
    public void showClientTransaction(List<SaleDataResponse.SaleClientBean> saleClientgraph, List<SaleDataResponse.SaleClientBean> saleClients) {
        mAdapter.replaceAll(saleClients);
        // The empty text and the list are toggled after replaceAll, so an empty month hides rows
        // left over from the previous month.
        if (mAdapter.isEmpty()) {
            mEmptyTv.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            mEmptyTv.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
        List<PieChartView.PieData> saleTransactions = new ArrayList<>();
        // If the chart list fails CollectionUtils.valid, the chart still gets an empty list, which
        // replaces the previous month's slices.
        if (CollectionUtils.valid(saleClientgraph)) {
            for (int i = 0; i < saleClientgraph.size(); i++) {
                SaleDataResponse.SaleClientBean saleGoodBean = saleClientgraph.get(i);
                PieChartView.PieData data = new PieChartView.PieData();
                data.setName(saleGoodBean.getClientName());
                data.setDesc(saleGoodBean.getTotalFee());
                // The percentage comes as a string fraction and is scaled by 100, so "0.25"
                // becomes 25.0. Float.parseFloat throws on a null or non-numeric string.
                float percent = Float.parseFloat(saleGoodBean.getPercentage()) * 100;
                data.setValue(percent);
                data.setColor(sColors[i % 4]);
                saleTransactions.add(data);
            }
        }
        mPclSaleData.setChartData(saleTransactions);


    }

    @Override
    public void showError() {
        mLoadingLayout.showError();
    }

    @Override
    public void showContent() {
        //让ScrollView自身先于子View获取焦点
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Scrolling back to the top shows each newly loaded period from its start, not from where
        // the last one was scrolled to.
        mScrollView.scrollTo(0, 0);
        mLoadingLayout.showContent();
    }
}
