/*
 * Runs a fixed setup sequence from onCreate and its mirror in onDestroy, and lends every screen
 * one lazily built progress dialog. The presenter is attached before any subclass hook runs, so
 * the hooks can call it. Views are bound right after setContentView, because binding needs the
 * inflated layout.
 */
package cn.sylarel.xinangou.lib.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

/**
 * Base of every screen. onCreate sets the layout, binds the views, attaches the presenter, then
 * calls assignViews, registerListeners, getExtras (never with null), registers on the EventBus when
 * asked, and doAction last. onDestroy undoes it in reverse.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IView {

    protected P mPresenter;
    protected Context mContext;
    protected Activity mActivity;
    private Unbinder mUnbinder;
    private ProgressDialog mProgressDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getLayoutResId());
        mUnbinder = ButterKnife.bind(this);
        // initPresenter may return null; the screen then runs without a presenter.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        assignViews();
        setNavigationClickListener();
        registerListeners();
        Bundle extras = getIntent().getExtras();
        getExtras(extras == null ? new Bundle() : extras);
        // EventBus throws when registering a class with no @Subscribe methods, so a screen
        // answering true needs at least one; registration comes before doAction.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        doAction();
    }

    /** Lets the toolbar's back arrow close the screen; a screen that blanks this keeps it inert. */
    public void setNavigationClickListener() {
        // Nothing happens when the layout has no R.id.toolbar or it is not a MaterialToolBar,
        // since findViewById then gives null or another view.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof MaterialToolBar) {
            ((MaterialToolBar) toolbar).setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected abstract P initPresenter();

    protected abstract int getLayoutResId();

    protected abstract void assignViews();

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
        if (isFinishing()) {
            return;
        }
        // Built once and reused; a second call while it shows only changes the message, and null
        // gives R.string.loading.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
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
    protected void onDestroy() {
        // Closed first, while the screen's window still exists.
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // isRegisterEventBus must answer as it did in onCreate, so that unregister pairs with
        // register.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
