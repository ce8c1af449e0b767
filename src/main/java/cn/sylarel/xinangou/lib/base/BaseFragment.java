/*
 * Runs the screen setup inside onCreateView and tears it down in onDestroyView, so a fragment
 * whose view is rebuilt, as when returning from the back stack, gets a fresh presenter and a fresh
 * registration each time. Unlike BaseActivity, it attaches the presenter before inflating and
 * binds no views. assignViews receives the inflated root, since getView stays null until
 * onCreateView returns.
 */
package cn.sylarel.xinangou.lib.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every fragment, in the order of BaseActivity: onCreateView attaches the presenter,
 * inflates the layout, then calls assignViews, registerListeners, getExtras (the arguments, never
 * null), registers on the EventBus when asked, and doAction last. onDestroyView undoes it.
 * mContext and mActivity are the hosting Activity.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IView {

    protected P mPresenter;
    protected Context mContext;
    protected Activity mActivity;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity gives the host once super.onAttach has run.
        mActivity = getActivity();
        mContext = mActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(getLayoutResId(), container, false);
        assignViews(view);
        registerListeners();
        Bundle arguments = getArguments();
        getExtras(arguments == null ? new Bundle() : arguments);
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        doAction();
        return view;
    }

    protected abstract P initPresenter();

    protected abstract int getLayoutResId();

    protected abstract void assignViews(View view);

    protected abstract void registerListeners();

    protected abstract void getExtras(Bundle bundle);

    protected abstract boolean isRegisterEventBus();

    protected abstract void doAction();

    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(String message) {
        // mActivity is null before onAttach; no dialog is shown then, or once the host is
        // finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // The same single lazy dialog as BaseActivity; a null message falls back to
        // R.string.loading.
        mProgressDialog.setMessage(message == null ? getString(R.string.loading) : message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        // Detached together with the view, so a rebuilt view gets a new presenter from
        // initPresenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (isRegisterEventBus()) {
            // Must answer as it did in onCreateView so that each registration is undone, the same
            // pairing as BaseActivity.onDestroy.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
