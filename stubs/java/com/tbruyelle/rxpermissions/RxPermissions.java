/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions, RxJava 1), which no registry
 * serves. Only the members the app calls: request and ensure. Answers true when every permission
 * is granted; otherwise asks Android through a headless fragment and answers with the outcome.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.just((Object) null).compose(ensure(permissions));
    }

    public <T> Observable.Transformer<T, Boolean> ensure(final String... permissions) {
        return new Observable.Transformer<T, Boolean>() {
            @Override
            public Observable<Boolean> call(Observable<T> trigger) {
                return trigger.flatMap(new Func1<T, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(T t) {
                        return ask(permissions);
                    }
                });
            }
        };
    }

    private Observable<Boolean> ask(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
        AskFragment fragment = (AskFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AskFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.requestPermissions(permissions, 42);
        return fragment.mResult.take(1);
    }

    /** Receives Android's answer to the request. */
    public static class AskFragment extends Fragment {
        final PublishSubject<Boolean> mResult = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            mResult.onNext(granted);
        }
    }
}
