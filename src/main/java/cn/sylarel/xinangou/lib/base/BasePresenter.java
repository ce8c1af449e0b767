package cn.sylarel.xinangou.lib.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view while it is attached and every request made for it; detaching drops the view and
 * cancels the requests still running.
 */
public class BasePresenter<V> implements IPresenter<V> {

    protected V mView;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mSubscriptions.clear();
    }

    protected void addSubscribe(Subscription subscription) {
        mSubscriptions.add(subscription);
    }
}
