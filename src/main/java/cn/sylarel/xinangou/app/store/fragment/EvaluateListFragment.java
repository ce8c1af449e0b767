/*
 * Shows a paged list of `EvaluateEntity` items using the shared `BaseListFragment` machinery,
 * supplying the layout, adapter and `EvaluatePresenter`. Each data request passes the refresh flag
 * along with a buyer id read from preferences. Loading starts in `doAction` and starts again in
 * every `onResume`, so the list reloads from the first page whenever the screen returns to the
 * foreground.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.os.Bundle;
import android.view.View;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.EvaluateAdapter;
import cn.sylarel.xinangou.app.store.model.response.EvaluateEntity;
import cn.sylarel.xinangou.app.store.presenter.EvaluateContract;
import cn.sylarel.xinangou.app.store.presenter.EvaluatePresenter;
import cn.sylarel.xinangou.app.store.uitls.PreferencesUtil;
import cn.sylarel.xinangou.lib.base.BaseListFragment;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;

public class EvaluateListFragment extends BaseListFragment<EvaluateEntity, EvaluatePresenter> implements EvaluateContract.View {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    protected void assignViews(View contentView) {
        super.assignViews(contentView);
        // Sets the image and text shown by the loading layout when no evaluations come back.
        mLoadingLayout.setEmptyImage(R.drawable.ic_visitor_empty).setEmptyText("无法读取评论信息");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
    }

    @Override
    protected QuickRecyclerAdapter<EvaluateEntity> createAdapter() {
        return new EvaluateAdapter(getActivity());
    }

    @Override
    protected void requestData(boolean refresh) {
        // The buyer id comes from `PreferencesUtil` under the key "key_buyer_id_state" and is read
        // fresh on every request, including paging.
        mPresenter.requestData(refresh, PreferencesUtil.getBuyerUnionId(mContext, "key_buyer_id_state"));
    }

    @Override
    protected EvaluatePresenter initPresenter() {
        return new EvaluatePresenter();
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
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The loading view is shown and page one is refetched on each resume, not only on first
     * display.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoadingView();
        requestData(true);
    }
}
