/*
 * Shows one month's product sales as a pie chart of sales shares and a ranked list of goods,
 * starting with the current month. doAction sets mYear and mMonth from the calendar and asks the
 * presenter for that month's data. The month picker and the retry button reload using the same two
 * fields. The presenter answers through showProductSales, which fills the list and the chart, and
 * through showContent or showError, which switch the loading layout. The year and month go to the
 * presenter as decimal strings, with the month counted from 1.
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
import cn.sylarel.xinangou.app.store.presenter.ProductSalesContract;
import cn.sylarel.xinangou.app.store.presenter.ProductSalesPresenter;
import cn.sylarel.xinangou.app.store.views.PieChartLayout;
import cn.sylarel.xinangou.app.store.widgets.PieChartView;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.adapter.BaseViewHolder;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProductSalesActivity extends BaseActivity<ProductSalesPresenter> implements ProductSalesContract.View {
    /**
     * Slice colours picked by slice index modulo 4, so a fifth slice reuses the first colour.
     */
    private static final int[] sColors = new int[]{0xffffab00, 0xffff5434, 0xff45a4e8, 0xffb1b1b1};
    private LoadingLayout mLoadingLayout;
    private NestedScrollView mScrollView;
    private PieChartLayout mPclSaleData;
    private RecyclerView mRecycler;
    private QuickRecyclerAdapter<SaleDataResponse.SaleGoodBean> mAdapter;
    private TextView mMonthTv;
    private TextView mSelectMonthTv;
    private TextView mEmptyTv;
    /**
     * Month on screen, with mMonth in 1 to 12. doAction and picker confirm set these fields; retry
     * and the picker's initial value read them.
     */
    private int mYear;
    private int mMonth;

    public static void start(Context context) {
        Intent starter = new Intent(context, ProductSalesActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected ProductSalesPresenter initPresenter() {
        return new ProductSalesPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_sales;
    }

    @Override
    protected void assignViews() {
        mScrollView = findViewById(R.id.scroll_view);
        mPclSaleData = findViewById(R.id.pcl_data_transaction);
        mRecycler = findViewById(R.id.recycler);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mMonthTv = findViewById(R.id.tv_month);
        mSelectMonthTv = findViewById(R.id.tv_select_month);

        mRecycler.setHasFixedSize(true);
        // The list sits inside the NestedScrollView, so its own nested scrolling is off and the
        // outer view scrolls the chart and the list together.
        mRecycler.setNestedScrollingEnabled(false);

        mEmptyTv = findViewById(android.R.id.empty);
        mAdapter = new QuickRecyclerAdapter<SaleDataResponse.SaleGoodBean>(mContext, new int[]{R.layout.item_product_sales}) {
            @Override
            protected void convert(BaseViewHolder holder, SaleDataResponse.SaleGoodBean item, int i) {
                holder.setText(R.id.tv_product_sales_name, item.getGoodsName());
                holder.setText(R.id.tv_product_sales_count, "数量：" + item.getUnit());
                holder.setText(R.id.tv_product_sales_money, "交易额：￥" + item.getTotalFee());
                // i is the row position. The first three rows show a rank image and hide the
                // number, and later rows show i + 1, so i = 3 shows 4. Every branch sets both
                // visibilities because recycled rows keep the previous row's state.
                if (i == 0) {
                    holder.setVisible(R.id.iv_product_sales_image, true);
                    holder.setVisible(R.id.tv_product_sales_rank, false);
                    holder.setImageResource(R.id.iv_product_sales_image, R.drawable.rank_1);
                } else if (i == 1) {
                    holder.setVisible(R.id.iv_product_sales_image, true);
                    holder.setVisible(R.id.tv_product_sales_rank, false);
                    holder.setImageResource(R.id.iv_product_sales_image, R.drawable.rank_2);
                } else if (i == 2) {
                    holder.setVisible(R.id.iv_product_sales_image, true);
                    holder.setVisible(R.id.tv_product_sales_rank, false);
                    holder.setImageResource(R.id.iv_product_sales_image, R.drawable.rank_3);
                } else {
                    holder.setVisible(R.id.iv_product_sales_image, false);
                    holder.setVisible(R.id.tv_product_sales_rank, true);
                    holder.setText(R.id.tv_product_sales_rank, (i + 1) + "");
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
                mPresenter.getProductSales(String.valueOf(mYear), String.valueOf(mMonth));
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
                        mPresenter.getProductSales(String.valueOf(mYear), String.valueOf(mMonth));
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
        mPresenter.getProductSales(String.valueOf(mYear), String.valueOf(mMonth));
    }

    @Override
    public void showProductSales(List<SaleDataResponse.SaleGoodBean> saleGoodgraph, List<SaleDataResponse.SaleGoodBean> saleGoods) {
        mAdapter.replaceAll(saleGoods);
        // The empty text and the list swap visibility, so exactly one of them shows.
        if (mAdapter.isEmpty()) {
            mEmptyTv.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            mEmptyTv.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }


        List<PieChartView.PieData> pieData = new ArrayList<>();
        // If the graph list is invalid, pieData stays empty, and setChartData is still called with
        // that empty list instead of being skipped.
        if (CollectionUtils.valid(saleGoodgraph)) {
            SaleDataResponse.SaleGoodBean saleGoodBean;
            for (int i = 0; i < saleGoodgraph.size(); i++) {
                saleGoodBean = saleGoodgraph.get(i);
                PieChartView.PieData data = new PieChartView.PieData();
                data.setName(saleGoodBean.getGoodsName());
                data.setDesc(saleGoodBean.getTotalFee());
                // getPercentage is a fraction in string form, and multiplying by 100 gives a
                // percentage, so "0.25" becomes 25.0. Float.parseFloat throws on a null or
                // non-numeric string.
                float percent = Float.parseFloat(saleGoodBean.getPercentage()) * 100;
                data.setValue(percent);
                data.setColor(sColors[i % 4]);
                pieData.add(data);
            }
        }
        mPclSaleData.setChartData(pieData);
    }

    @Override
    public void showError() {
        mLoadingLayout.showError();
    }

    @Override
    public void showContent() {
        // Letting the scroll view take focus before its children keeps a child such as the
        // RecyclerView from grabbing focus and pulling the page down. scrollTo then returns to the
        // top for each newly loaded month.
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.scrollTo(0, 0);
        mLoadingLayout.showContent();
    }
}
