/*
 * Shows a paged list of `Visitor` entries, their total count and an ad banner above the list
 * inside a collapsing `AppBarLayout`. `FansPresenter` loads the data and calls back into
 * `showVisitorTotal`, `showAdvList` and `showEmptyView`. Pull-to-refresh is enabled only while the
 * app bar is fully expanded, which the fragment tracks through its offset listener. Tapping a row
 * logs an analytics event and opens `VisitorInfoActivity` for that visitor. Both the list and the
 * ads load in `doAction` and again on every `onResume`, while banner auto-play is stopped on pause
 * and restarted on resume.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.activity.VisitorInfoActivity;
import cn.sylarel.xinangou.app.store.adapter.VisitorAdapter;
import cn.sylarel.xinangou.app.store.model.response.Visitor;
import cn.sylarel.xinangou.app.store.presenter.FansContract;
import cn.sylarel.xinangou.app.store.presenter.FansPresenter;
import cn.sylarel.xinangou.app.store.widgets.BannerLayout;
import cn.sylarel.xinangou.lib.base.BaseListFragment;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.manager.AdvManager;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends BaseListFragment<Visitor, FansPresenter> implements FansContract.View, AppBarLayout.OnOffsetChangedListener {

    private TextView mTvVisitorTotal;
    private BannerLayout mBannerLayout;
    private AppBarLayout appbarLayout;
    private int mMaxScrollSize;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void assignViews(View contentView) {
        super.assignViews(contentView);
        mTvVisitorTotal = contentView.findViewById(R.id.tv_visitor_total);
        mBannerLayout = contentView.findViewById(R.id.banner);
        mBannerLayout.setAspectRatio(3.94f);
        appbarLayout = contentView.findViewById(R.id.appbar_layout);
        mMaxScrollSize = appbarLayout.getTotalScrollRange();
        if (appbarLayout != null) {
            // Registers for offset callbacks, which drive whether pull-to-refresh is allowed.
            appbarLayout.addOnOffsetChangedListener(this);
        }
        mLoadingLayout.setEmptyImage(R.drawable.ic_fans_empty).setEmptyText(getString(R.string.empty_fans));
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // The position from the touch listener indexes straight into the adapter. The union id is
        // passed on together with the fixed arguments "true" and 0.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AnalyticsManager.onEvent(getActivity(), "b_fansview");
                VisitorInfoActivity.start(getActivity(), mAdapter.getItem(position).getUnionid(), "true", 0);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void showVisitorTotal(String total) {
        mTvVisitorTotal.setText(total);
    }

    @Override
    public void showAdvList(final List<AdvResponse.AdvItemEntity> list) {
        // A null or empty ad list hides the banner completely.
        if (list != null && !list.isEmpty()) {
            mBannerLayout.setVisibility(View.VISIBLE);
            // URLs are collected in list order, so a banner position equals an index into `list`,
            // which the click handler depends on.
            List<String> images = new ArrayList<>(list.size());
            for (AdvResponse.AdvItemEntity entity : list) {
                images.add(entity.getPic());
            }
            mBannerLayout.setViewUrls(images);
            mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reports the click with the fixed code "1015" and the ad id, then opens the
                    // ad's URL through `Routers`.
                    AdvManager.getInstance().uploadTrackInfo("1015", list.get(position).getId());
                    Routers.open(list.get(position).getUrl(), getActivity());
                }
            });
            // Auto-play runs only with two or more images. With one image it is stopped, e.g. when
            // a reload shrinks the banner from 3 ads to 1.
            if (images.size() > 1) {
                mBannerLayout.startAutoPlay();
            } else {
                mBannerLayout.stopAutoPlay();
            }
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected QuickRecyclerAdapter<Visitor> createAdapter() {
        return new VisitorAdapter(getActivity());
    }

    @Override
    protected void requestData(boolean refresh) {
        mPresenter.requestData(refresh);
    }

    @Override
    protected FansPresenter initPresenter() {
        return new FansPresenter();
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
        showLoadingView();
        requestData(true);
        // Ads load alongside the first page; `onResume` repeats both requests.
        mPresenter.getAdvResult();
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // Runs after the base empty handling: the total label is hidden only while the adapter
        // holds no rows.
        if (mAdapter.isEmpty()) {
            mTvVisitorTotal.setVisibility(View.GONE);
        } else {
            mTvVisitorTotal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-play stops while the screen is not in front and is restarted in `onResume`.
        mBannerLayout.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts auto-play only when the banner has more than one item and the fragment is not
        // hidden.
        if (mBannerLayout.getItemCount() > 1 && !isHidden()) {
            mBannerLayout.startAutoPlay();
        }
        mPresenter.getAdvResult();
        showLoadingView();
        requestData(true);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The callback can arrive before the base class has set up the refresh view; in that case
        // it does nothing.
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        Log.e("homepageconfig", "-------->off:" + offset + "  ScrollRange:" + appBarLayout.getTotalScrollRange() + "  height:" + appBarLayout.getHeight());
        boolean bAly;
        // An offset of 0 means the app bar is fully expanded. Any scroll, e.g. an offset of -120,
        // disables refresh, so a downward drag first expands the bar before a refresh can begin.
        if (offset == 0) {
            bAly = true;
        } else {
            bAly = false;
        }

        mPullToRefreshRecyclerView.setEnabled(bAly);
    }
}
