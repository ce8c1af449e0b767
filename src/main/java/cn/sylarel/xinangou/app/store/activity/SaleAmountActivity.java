/*
 * Shows one month's sales, starting with the current month. The screen has a total amount and date
 * label, a curve chart of the daily amounts, and a list of the same days in reverse order. mYear
 * and mMonth hold the month on screen. doAction, the month picker and the retry button each
 * request that month from the presenter, as strings with the month counted from 1. The presenter
 * answers through showSaleAmount and switches the loading layout with showContent or showError.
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
import cn.sylarel.xinangou.app.store.model.response.SaleAmountResponse;
import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;
import cn.sylarel.xinangou.app.store.presenter.SaleAmountContract;
import cn.sylarel.xinangou.app.store.presenter.SaleAmountPresenter;
import cn.sylarel.xinangou.app.store.widgets.CurveChart;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SaleAmountActivity extends BaseActivity<SaleAmountPresenter> implements SaleAmountContract.View {
    private LoadingLayout mLoadingLayout;
    private NestedScrollView mScrollView;
    private RecyclerView mRecycler;
    private QuickRecyclerAdapter<SaleDataResponse.SaleAmountBean> mAdapter;
    private TextView mMonthTv;
    private TextView mSelectMonthTv;
    private TextView mEmptyTv;
    private CurveChart mCcSaleAmount;
    private TextView mTvSaleMonth;
    private TextView mTvSaleMoney;

    /**
     * Month on screen, with mMonth in 1 to 12. doAction and picker confirm set these fields; retry
     * and the picker's initial value read them.
     */
    private int mYear;
    private int mMonth;

    public static void start(Context context) {
        Intent starter = new Intent(context, SaleAmountActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected SaleAmountPresenter initPresenter() {
        return new SaleAmountPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_amount;
    }

    @Override
    protected void assignViews() {
        mScrollView = findViewById(R.id.scroll_view);
        mRecycler = findViewById(R.id.recycler);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mMonthTv = findViewById(R.id.tv_month);
        mSelectMonthTv = findViewById(R.id.tv_select_month);

        mRecycler.setHasFixedSize(true);
        // The list sits inside the NestedScrollView, so the outer view does the scrolling for the
        // chart and the list together.
        mRecycler.setNestedScrollingEnabled(false);

        mEmptyTv = findViewById(android.R.id.empty);
        mCcSaleAmount = findViewById(R.id.cc_sale_amount);

        mTvSaleMonth = findViewById(R.id.tv_sale_month);
        mTvSaleMoney = findViewById(R.id.tv_sale_money);
        mAdapter = new QuickRecyclerAdapter<SaleDataResponse.SaleAmountBean>(mContext, new int[]{R.layout.item_sale_amount}) {
            @Override
            protected void convert(BaseViewHolder holder, SaleDataResponse.SaleAmountBean item, int i) {
                holder.setText(R.id.tv_sale_date, item.getTime());
                holder.setText(R.id.tv_sale_amount, "￥" + item.getTotalFee());
                // A getMaxDay of 1 flags a row: its icon shows and its amount takes the first
                // colour. Other rows hide the icon and reset the colour because recycled rows keep
                // the previous row's state.
                if (item.getMaxDay() == 1) {
                    holder.setVisible(R.id.iv_sale_amount_max, true);
                    holder.setTextColor(R.id.tv_sale_amount, getResources().getColor(R.color.color_FF5434));
                } else {
                    holder.setVisible(R.id.iv_sale_amount_max, false);
                    holder.setTextColor(R.id.tv_sale_amount, getResources().getColor(R.color.color_868686));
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
            public void onClick(View view) {
                mLoadingLayout.showLoading();
                // Retry repeats the request for the month already on screen.
                mPresenter.getSaleAmount(String.valueOf(mYear), String.valueOf(mMonth));
            }
        });

        findViewById(R.id.rl_select_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The picker allows
                // months from January ten years back up to the current month.
                int maxMonth = calendar.get(Calendar.MONTH) + 1;
                PickDateDialog.getInstance(mYear, mMonth).setYearsMonthRange(calendar.get(Calendar.YEAR) - 10, 1, calendar.get(Calendar.YEAR), maxMonth).setDaysVisible(false).setOnConfirmListener(new PickDateDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int year, int month, int day) {
                        // The month is stored before the request so that a later retry asks for
                        // the chosen month.
                        mYear = year;
                        mMonth = month;
                        mMonthTv.setText(mPresenter.formatMonth(mYear, mMonth));
                        mLoadingLayout.showLoading();
                        mPresenter.getSaleAmount(String.valueOf(mYear), String.valueOf(mMonth));
                    }
                }).show(getSupportFragmentManager(), null);
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mMonthTv.setText(mPresenter.formatMonth(mYear, mMonth));
        // First load for the current month. Later loads come from the picker or from retry.
        mPresenter.getSaleAmount(String.valueOf(mYear), String.valueOf(mMonth));
    }

    @Override
    public void showSaleAmount(SaleAmountResponse response) {
        // A label prefix followed by the response's total fee.
        mTvSaleMoney.setText("销售额：￥" + response.getSaleFee());
        mTvSaleMonth.setText(response.getSaleDate());
        if (CollectionUtils.valid(response.getSaleAmount())) {
            // The list is copied before reversing, so only the adapter sees the reversed order and
            // response.getSaleAmount() keeps its order for the chart. Days 1, 2, 3 appear in the
            // list as 3, 2, 1 and plot as 1, 2, 3.
            List<SaleDataResponse.SaleAmountBean> saleAmount = new ArrayList<>(response.getSaleAmount());
            Collections.reverse(saleAmount);
            mAdapter.replaceAll(saleAmount);
        } else {
            // An invalid list still replaces the adapter's data with an empty list, so the
            // previous month's rows are cleared.
            mAdapter.replaceAll(new ArrayList<SaleDataResponse.SaleAmountBean>());
        }
        // The chart gets the list exactly as returned, which may be null or empty when the list
        // above was cleared.
        mCcSaleAmount.setValue(response.getSaleAmount());
        // The empty text and the list swap visibility, so exactly one of them shows.
        if (mAdapter.isEmpty()) {
            mEmptyTv.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            mEmptyTv.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        mLoadingLayout.showError();
    }

    @Override
    public void showContent() {
        // Letting the scroll view take focus before its children keeps the RecyclerView from
        // grabbing focus and pulling the page down. scrollTo then returns to the top for each
        // newly loaded month.
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.scrollTo(0, 0);
        mLoadingLayout.showContent();
    }
}
