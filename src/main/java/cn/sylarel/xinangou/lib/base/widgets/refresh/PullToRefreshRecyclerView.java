package cn.sylarel.xinangou.lib.base.widgets.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView (vertical list by default) under pull-to-refresh. Scrolling the list to its last
 * row asks the listener for the next page, while more items exist (setHasMoreItems, true until
 * told otherwise), once until the page has arrived: setRefreshing(false) or setHasMoreItems ends
 * the wait. setEnabled(false) turns off the pull only, not the paging.
 */
public class PullToRefreshRecyclerView extends PullRefreshLayoutBase {

    private final RecyclerView mRecyclerView;
    private boolean mHasMoreItems = true;
    private boolean mLoadingMore;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isAtEnd()) {
                    loadMore();
                }
            }
        });
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1;
        }
        return !mRecyclerView.canScrollVertically(1);
    }

    private void loadMore() {
        if (mHasMoreItems && !mLoadingMore && !isRefreshing() && mOnRefreshListener != null) {
            mLoadingMore = true;
            mOnRefreshListener.onLoadMore();
        }
    }

    public RecyclerView getRefreshView() {
        return mRecyclerView;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        mHasMoreItems = hasMoreItems;
        mLoadingMore = false;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            mLoadingMore = false;
        }
    }
}
