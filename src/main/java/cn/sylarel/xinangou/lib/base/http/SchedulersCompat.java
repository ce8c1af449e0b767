package cn.sylarel.xinangou.lib.base.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request on the io threads and delivers it on the main thread. The transformer is raw, so
 * it fits a stream of any type whatever payload type a caller names.
 */
public final class SchedulersCompat {

    private static final Observable.Transformer IO_TRANSFORMER = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable) observable).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    private SchedulersCompat() {
    }

    public static <T> Observable.Transformer applyIoSchedulers() {
        return IO_TRANSFORMER;
    }
}
