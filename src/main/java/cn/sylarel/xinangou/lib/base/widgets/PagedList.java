package cn.sylarel.xinangou.lib.base.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;

/**
 * The paged list of BaseListFragment and BaseListActivity: R.id.loading_layout (a LoadingLayout)
 * around R.id.recycler_view (a PullToRefreshRecyclerView) showing the adapter. A pull or a retry
 * asks for a refresh, reaching the end of the list for the next page. The empty view shows when
 * the adapter holds nothing, and an error only over an empty list.
 */
public final class PagedList {

    /** Whoever loads the list's pages. */
    public interface Source {
        void requestData(boolean isRefresh);
    }

    public final LoadingLayout loadingLayout;
    public final PullToRefreshRecyclerView refreshView;
    public final RecyclerView recyclerView;
    private final QuickRecyclerAdapter<?> mAdapter;

    public PagedList(View root, QuickRecyclerAdapter<?> adapter) {
        loadingLayout = root.findViewById(R.id.loading_layout);
        refreshView = root.findViewById(R.id.recycler_view);
        recyclerView = refreshView.getRefreshView();
        mAdapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setSource(final Source source) {
        refreshView.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                source.requestData(true);
            }

            @Override
            public void onLoadMore() {
                source.requestData(false);
            }
        });
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                source.requestData(true);
            }
        });
    }

    /** Loading over the list, only while it is empty; otherwise the rows stay. */
    public void showLoading() {
        if (mAdapter.isEmpty()) {
            loadingLayout.showLoading();
        }
    }

    public void showEmpty() {
        if (mAdapter.isEmpty()) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
        }
    }

    public void showError() {
        refreshView.setRefreshing(false);
        if (mAdapter.isEmpty()) {
            loadingLayout.showError();
        } else {
            loadingLayout.showContent();
        }
    }
}
