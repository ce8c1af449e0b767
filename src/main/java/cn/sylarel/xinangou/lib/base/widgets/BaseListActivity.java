package cn.sylarel.xinangou.lib.base.widgets;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.widgets.refresh.PullToRefreshRecyclerView;

/**
 * A screen showing one paged list. Its layout (getLayoutResId) must hold these ids:
 * <ul>
 * <li>R.id.toolbar: a MaterialToolBar (field toolBar);</li>
 * <li>R.id.loading_layout: a LoadingLayout around the list (mLoadingLayout);</li>
 * <li>R.id.recycler_view: a PullToRefreshRecyclerView inside it (mPullToRefreshRecyclerView; its
 * RecyclerView is mRecyclerView).</li>
 * </ul>
 * assignViews sets the adapter of createAdapter on the list; a pull or a retry asks
 * requestData(true), reaching the end of the list requestData(false). After each load the empty
 * view shows when the adapter holds nothing, and an error only over an empty list.
 */
public abstract class BaseListActivity<T, P extends BasePresenter> extends BaseActivity<P> implements IListView {

    protected MaterialToolBar toolBar;
    protected LoadingLayout mLoadingLayout;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected RecyclerView mRecyclerView;
    protected QuickRecyclerAdapter<T> mAdapter;
    private PagedList mList;

    protected abstract QuickRecyclerAdapter<T> createAdapter();

    protected abstract void requestData(boolean isRefresh);

    @Override
    protected void assignViews() {
        toolBar = findViewById(R.id.toolbar);
        mAdapter = createAdapter();
        mList = new PagedList(getWindow().getDecorView(), mAdapter);
        mLoadingLayout = mList.loadingLayout;
        mPullToRefreshRecyclerView = mList.refreshView;
        mRecyclerView = mList.recyclerView;
    }

    @Override
    protected void registerListeners() {
        mList.setSource(new PagedList.Source() {
            @Override
            public void requestData(boolean isRefresh) {
                BaseListActivity.this.requestData(isRefresh);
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
