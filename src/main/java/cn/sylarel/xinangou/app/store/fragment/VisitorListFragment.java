/*
 * Shows a paged list of visitors with a visitor-total label and an advert banner above it, and
 * opens a visitor's detail screen when a row is tapped. Loading is driven through
 * VisitorPresenter: doAction and onResume each show the loading view, refresh the list and request
 * adverts, and the presenter answers through showVisitorTotal, showAdvList and showEmptyView.
 * Banner auto-play runs only when there is more than one image; it is stopped in onPause and
 * restarted in onResume. The app bar's scroll offset switches pull-to-refresh on and off, so a
 * refresh swipe cannot fight with collapsing the header.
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
import cn.sylarel.xinangou.app.store.presenter.VisitorContract;
import cn.sylarel.xinangou.app.store.presenter.VisitorPresenter;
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

public class VisitorListFragment extends BaseListFragment<Visitor, VisitorPresenter>
        implements VisitorContract.View, AppBarLayout.OnOffsetChangedListener {
    private BannerLayout mBannerLayout;
    private TextView mTvVisitorTotal;
    private AppBarLayout appbarLayout;
    private int mMaxScrollSize;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_visitor;
    }

    @Override
    protected void assignViews(View view) {
        super.assignViews(view);
        mTvVisitorTotal = view.findViewById(R.id.tv_visitor_total);
        mBannerLayout = view.findViewById(R.id.banner);
        appbarLayout = view.findViewById(R.id.appbar_layout);
        mMaxScrollSize =appbarLayout.getTotalScrollRange();
        if(appbarLayout != null){
            appbarLayout.addOnOffsetChangedListener(this);
        }
        // The empty state uses its own image and text, so a list with no visitors shows a
        // visitor-specific placeholder.
        mLoadingLayout.setEmptyImage(R.drawable.ic_visitor_empty).setEmptyText(getString(R.string.empty_visitor));
        mBannerLayout.setAspectRatio(3.94f);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        AnalyticsManager.onEvent(getActivity(), "b_visitorsview");
                        // The position reported by the touch listener indexes the adapter
                        // directly, so the tapped row's unionid is what the detail screen
                        // receives.
                        VisitorInfoActivity.start(getActivity(), mAdapter.getItem(position).getUnionid(), "true", 1);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
    }

    @Override
    protected QuickRecyclerAdapter<Visitor> createAdapter() {
        return new VisitorAdapter(getActivity());
    }

    @Override
    protected void requestData(boolean isRefresh) {
        mPresenter.requestData(isRefresh);
    }

    @Override
    protected VisitorPresenter initPresenter() {
        return new VisitorPresenter();
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void showVisitorTotal(String total) {
        mTvVisitorTotal.setText(total);
    }

    @Override
    public void showAdvList(List<AdvResponse.AdvItemEntity> list) {
        // A null or empty advert list hides the banner and returns before a click listener is set,
        // so the banner takes no space and cannot be clicked.
        if (list == null || list.isEmpty()) {
            mBannerLayout.setVisibility(View.GONE);
            return;
        }
        mBannerLayout.setVisibility(View.VISIBLE);
        // Images are added in the same order as the advert list, so a banner position also indexes
        // the matching entry in list.
        List<String> images = new ArrayList<>(list.size());
        for (AdvResponse.AdvItemEntity item : list) {
            images.add(item.getPic());
        }
        mBannerLayout.setViewUrls(images);
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener reads the list passed to this call, so a click at position 2 tracks
                // and opens the third advert from the latest result.
                AdvManager.getInstance().uploadTrackInfo("1016", list.get(position).getId());

                Routers.open(list.get(position).getUrl(), getActivity());
            }
        });
        // Two or more images rotate automatically; a single image stops any auto-play left running
        // from an earlier, longer list.
        if (images.size() > 1) {
            mBannerLayout.startAutoPlay();
        } else {
            mBannerLayout.stopAutoPlay();
        }
    }

    @Override
    protected void doAction() {
        showLoadingView();
        requestData(true);
        mPresenter.getAdvResult();
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // The total label follows the adapter contents: with zero visitors it is hidden, and with
        // at least one it stays visible.
        if (mAdapter.isEmpty()) {
            mTvVisitorTotal.setVisibility(View.GONE);
        } else {
            mTvVisitorTotal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-play is stopped while the fragment is paused, so the banner does not keep scrolling
        // in the background.
        mBannerLayout.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play restarts under the same more-than-one rule as showAdvList, and only while the
        // fragment is not hidden.
        if (mBannerLayout.getItemCount() > 1 && !isHidden()) {
            mBannerLayout.startAutoPlay();
        }
        // Adverts and the first page are fetched again on every resume, so returning to this
        // screen shows fresh data.
        mPresenter.getAdvResult();
        showLoadingView();
        requestData(true);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if(mPullToRefreshRecyclerView != null){
            Log.e("homepageconfig", ("-------->off:" + i + "  ScrollRange:" + appBarLayout.getTotalScrollRange() + "  height:" + appBarLayout.getHeight()));
            // Pull-to-refresh only while the app bar is fully expanded
            if (i == 0) {
                mPullToRefreshRecyclerView.setEnabled(true);
            } else
                mPullToRefreshRecyclerView.setEnabled(false);
        }
    }
}
