/*
 * Lists the business opportunities linked to one visitor and opens a business detail page when a
 * still-valid opportunity is tapped. The visitor id travels through the fragment arguments:
 * newInstance stores it under "id", getExtras copies it into mUid, and doAction passes it to the
 * presenter before the first request. An opportunity that is no longer valid shows a dialog
 * instead of opening anything.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.sylarel.xinangou.app.store.adapter.VisitorOpportunityAdapter;
import cn.sylarel.xinangou.app.store.model.response.VisitorOpportunity;
import cn.sylarel.xinangou.app.store.presenter.VisitorOpportunityContract;
import cn.sylarel.xinangou.app.store.presenter.VisitorOpportunityPresenter;
import cn.sylarel.xinangou.lib.base.BaseListFragment;
import cn.sylarel.xinangou.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.xinangou.lib.base.utils.RecyclerItemClickListener;
import cn.sylarel.xinangou.lib.base.utils.Routers;

public class VisitorOpportunityListFragment extends BaseListFragment<VisitorOpportunity,
        VisitorOpportunityPresenter> implements VisitorOpportunityContract.View {

    private String mUid;

    /**
     * The "id" key written here must match the key that getExtras reads back.
     */
    public static VisitorOpportunityListFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        VisitorOpportunityListFragment fragment = new VisitorOpportunityListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected QuickRecyclerAdapter<VisitorOpportunity> createAdapter() {
        return new VisitorOpportunityAdapter(mContext);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (mAdapter.getItem(position).isValid()) {
                            StringBuilder buffer=new StringBuilder("sylarel://businessDetail");
                            buffer.append("?id=").append(mAdapter.getItem(position).getSubjectId());
                            Routers.open(buffer.toString(), mContext);
                        } else {
                            // The dialog's only button has a null listener, so it simply closes
                            // the dialog.
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("这个生意已经被人抢了，下次早点来哦~")
                                    .setNegativeButton("知道了", null).show();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
    }

    @Override
    protected void requestData(boolean isRefresh) {
        mPresenter.requestData(isRefresh);
    }

    @Override
    protected VisitorOpportunityPresenter initPresenter() {
        return new VisitorOpportunityPresenter();
    }

    @Override
    protected void getExtras(Bundle extras) {
        // mUid is null if the fragment was created without a "id" argument.
        mUid = extras.getString("id");
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        // setUid is called before requestData, so the first request already carries the visitor
        // id.
        mPresenter.setUid(mUid);
        showLoadingView();
        requestData(true);
    }
}
