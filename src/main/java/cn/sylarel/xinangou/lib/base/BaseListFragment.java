package cn.sylarel.xinangou.lib.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.PagedList;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;

/**
 * A fragment showing one paged list. Its layout, R.layout.lib_base_list unless getLayoutResId is
 * overridden, must hold R.id.loading_layout (a LoadingLayout, mLoadingLayout) around
 * R.id.recycler_view (a PullToRefreshRecyclerView, mPullToRefreshRecyclerView; its RecyclerView
 * is mRecyclerView). assignViews sets the adapter of createAdapter on the list; a pull or a retry
 * asks requestData(true), reaching the end of the list requestData(false). After each load the
 * empty view shows when the adapter holds nothing, and an error only over an empty list.
 */
public abstract class BaseListFragment<T, P extends BasePresenter> extends BaseFragment<P> implements IListView {

    protected LoadingLayout mLoadingLayout;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected RecyclerView mRecyclerView;
    protected QuickRecyclerAdapter<T> mAdapter;
    private PagedList mList;

    protected abstract QuickRecyclerAdapter<T> createAdapter();

    protected abstract void requestData(boolean isRefresh);

    @Override
    protected int getLayoutResId() {
        return R.layout.lib_base_list;
    }

    @Override
    protected void assignViews(View view) {
        mAdapter = createAdapter();
        mList = new PagedList(view, mAdapter);
        mLoadingLayout = mList.loadingLayout;
        mPullToRefreshRecyclerView = mList.refreshView;
        mRecyclerView = mList.recyclerView;
    }

    @Override
    protected void registerListeners() {
        mList.setSource(new PagedList.Source() {
            @Override
            public void requestData(boolean isRefresh) {
                BaseListFragment.this.requestData(isRefresh);
            }
        });
    }

    /** Loading over the list, only while it is empty; otherwise the rows stay. */
    protected void showLoadingView() {
        mList.showLoading();
    }

    public void showEmptyView() {
        mList.showEmpty();
    }

    @Override
    public void showErrorView() {
        mList.showError();
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefreshRecyclerView.setRefreshing(false);
        showEmptyView();
    }

    @Override
    public void setHasMoreItems(boolean hasMoreItems) {
        mPullToRefreshRecyclerView.setHasMoreItems(hasMoreItems);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void replaceData(List data) {
        mAdapter.replaceAll(data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addData(List data) {
        mAdapter.addAll(data);
    }
}
