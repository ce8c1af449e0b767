/*
 * Shows a store's sales summary: a curve of sale amounts, pie charts of goods and of clients by
 * share, and the period's date and total. The presenter loads everything in one response through
 * getSaleDatas. That load runs at start, on pull-to-refresh, on error retry and each time the
 * fragment is shown again. Results come back through showSaleData or showErrorView, and both stop
 * the refresh spinner. Three rows open detail screens for amounts, goods and clients, each logging
 * an analytics event first.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.ClientTransactionActivity;
import cn.sylarel.xinangou.app.store.activity.ProductSalesActivity;
import cn.sylarel.xinangou.app.store.activity.SaleAmountActivity;
import cn.sylarel.xinangou.app.store.model.response.SaleDataResponse;
import cn.sylarel.xinangou.app.store.presenter.DataContract;
import cn.sylarel.xinangou.app.store.presenter.DataPresenter;
import cn.sylarel.xinangou.app.store.views.PieChartLayout;
import cn.sylarel.xinangou.app.store.widgets.CurveChart;
import cn.sylarel.xinangou.app.store.widgets.PieChartView;
import cn.sylarel.xinangou.lib.base.BaseFragment;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshLayout;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class DataFragment extends BaseFragment<DataPresenter> implements DataContract.View {

    private PullToRefreshLayout mPullToRefreshLayout;
    private LoadingLayout mLoadingLayout;
    private PieChartLayout mLpvDataSales;
    private PieChartLayout mLpvDataTransaction;
    private CurveChart mCcSaleAmount;
    private TextView mTvProductSales;
    private TextView mTvProductTransaction;
    private TextView mTvSaleAmount;
    private TextView mTvSaleAmountMonth;
    private TextView mTvSaleAmountMoney;
    private View mRlSaleAmount;
    private View mRlProductSales;
    private View mRlProductTransaction;

    @Override
    protected DataPresenter initPresenter() {
        return new DataPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_data;
    }

    @Override
    protected void assignViews(View view) {
        mPullToRefreshLayout = view.findViewById(R.id.pull_to_refresh);
        mLoadingLayout = view.findViewById(R.id.loading_layout);
        mLpvDataSales = view.findViewById(R.id.lpv_data_sales);
        mLpvDataTransaction = view.findViewById(R.id.lpv_data_transaction);
        mCcSaleAmount = view.findViewById(R.id.cc_sale_amount);
        mTvProductSales = view.findViewById(R.id.tv_product_sales);
        mTvProductTransaction = view.findViewById(R.id.tv_product_transaction);
        mTvSaleAmount = view.findViewById(R.id.tv_sale_amount);
        mTvSaleAmountMonth = view.findViewById(R.id.tv_sale_amount_month);
        mTvSaleAmountMoney = view.findViewById(R.id.tv_sale_amount_money);
        mRlSaleAmount = view.findViewById(R.id.rl_sale_amount);
        mRlProductSales = view.findViewById(R.id.rl_product_sales);
        mRlProductTransaction = view.findViewById(R.id.rl_product_transaction);
        mCcSaleAmount.setRadius(2.5f);
        mCcSaleAmount.setCircleWidth(5f);
        mCcSaleAmount.setBorderTransverseLineWidth(0.3f);
    }

    @Override
    protected void registerListeners() {
        mRlSaleAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mContext, "kdb_data_salemore");
                SaleAmountActivity.start(mContext);
            }
        });
        mRlProductSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mContext, "kdb_data_productmore");
                ProductSalesActivity.start(mContext);
            }
        });
        mRlProductTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mContext, "kdb_data_customermore");
                ClientTransactionActivity.start(mContext);
            }
        });
        // Retry reloads without switching the layout to a loading state; the layout leaves the
        // error state only when showSaleData calls showContent.
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getSaleDatas();
            }
        });
        mPullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getSaleDatas();
            }

            // Load-more does nothing, because the whole summary arrives in one response.
            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected boolean isRegisterEventBus() {
        // There are no @Subscribe handlers here, so EventBus registration stays off.
        return false;
    }

    @Override
    protected void doAction() {
        mPresenter.getSaleDatas();
    }

    @Override
    public void showSaleData(SaleDataResponse response) {
        // Stops the pull spinner first, whether or not the load came from a pull.
        mPullToRefreshLayout.setRefreshing(false);
        List<SaleDataResponse.SaleAmountBean> saleAmount = response.getSaleAmount();
        mCcSaleAmount.setValue(saleAmount);
        List<PieChartView.PieData> listSales = new ArrayList<>();
        // When valid returns false for the goods list, the chart still receives an empty list, so
        // setChartData is always called.
        if (CollectionUtils.valid(response.getSaleGoods())) {
            for (int i = 0; i < response.getSaleGoods().size(); i++) {
                SaleDataResponse.SaleGoodBean saleGoodBean = response.getSaleGoods().get(i);
                PieChartView.PieData pieData = new PieChartView.PieData();
                pieData.setName(saleGoodBean.getGoodsName());
                pieData.setDesc(saleGoodBean.getTotalFee());
                // The percentage string is parsed and scaled by 100, so "0.25" becomes 25.0. A
                // non-numeric string makes parseFloat throw NumberFormatException.
                float value = Float.parseFloat(saleGoodBean.getPercentage()) * 100;
                pieData.setValue(value);
                // Colors cycle through the four entries of sColors by index, so the fifth slice (i
                // = 4) reuses the first color.
                pieData.setColor(sColors[i%4]);
                listSales.add(pieData);
            }
        }
        mLpvDataSales.setChartData(listSales);
        List<PieChartView.PieData> listTransactions = new ArrayList<>();
        if (CollectionUtils.valid(response.getSaleClients())) {
            for (int i = 0; i < response.getSaleClients().size(); i++) {
                // The clients list gets the same conversion as the goods chart: name, total fee as
                // description, percentage times 100, and a cycled color.
                SaleDataResponse.SaleClientBean saleGoodBean = response.getSaleClients().get(i);
                PieChartView.PieData pieData = new PieChartView.PieData();
                pieData.setName(saleGoodBean.getClientName());
                pieData.setDesc(saleGoodBean.getTotalFee());
                float value = Float.parseFloat(saleGoodBean.getPercentage()) * 100;
                pieData.setValue(value);
                pieData.setColor(sColors[i%4]);
                listTransactions.add(pieData);
            }
        }
        mLpvDataTransaction.setChartData(listTransactions);
        mTvSaleAmountMonth.setText(response.getSaleDate());
        // The total is appended to a fixed label with a currency sign, in the form the response
        // gives it.
        mTvSaleAmountMoney.setText("销售额：￥" + response.getSaleFee());
        mLoadingLayout.showContent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again under show/hide navigation; the
        // null check skips calls made before the presenter exists.
        if (!hidden&&mPresenter!=null) {
            mPresenter.getSaleDatas();
        }
    }

    @Override
    public void showErrorView() {
        mPullToRefreshLayout.setRefreshing(false);
        // From the error state, the retry listener set in registerListeners reloads the data.
        mLoadingLayout.showError();
    }

    /**
     * Four opaque ARGB colors, applied in order to pie slices.
     */
    private static final int[] sColors = new int[]{0xFFFFAB00,
            0xFFFF5434,
            0xFF45A4E8,
            0xFFB1B1B1};
}
