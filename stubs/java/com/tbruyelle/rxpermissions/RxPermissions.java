/*
 * Stand-in for the RxPermissions library (RxJava 1 flavour), which no registry serves. It asks
 * Android for the permissions through a headless fragment and emits true when all are granted.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (granted(permissions)) {
                return Observable.just(true);
            }
            FragmentManager manager = mActivity.getFragmentManager();
            AskFragment fragment = (AskFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new AskFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.mResult = PublishSubject.create();
            fragment.requestPermissions(permissions, REQUEST_CODE);
            return fragment.mResult.take(1);
        });
    }

    /** For compose: each item upstream asks again and becomes whether all are granted. */
    public <T> Observable.Transformer<T, Boolean> ensure(final String... permissions) {
        return upstream -> upstream.flatMap(item -> request(permissions));
    }

    private boolean granted(String... permissions) {
        for (String permission : permissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives Android's answer to the request. */
    public static class AskFragment extends Fragment {

        PublishSubject<Boolean> mResult;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (mResult != null) {
                mResult.onNext(all);
            }
        }
    }
}
