package cn.sylarel.xinangou.lib.base.http;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.lib.base.R;
import cn.sylarel.xinangou.lib.base.model.response.Result;
import net.wequick.small.Small;
import rx.Subscriber;

/**
 * Subscriber of every request. Its common error handling tells the user why the call failed: the
 * server's message when it gave one, else that the network failed.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(String.valueOf(e));
        Result result = e instanceof ApiException ? ((ApiException) e).getResult() : null;
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.showShortToast(Small.getContext(), result.getMessage());
        } else {
            ToastUtils.showShortToast(Small.getContext(), R.string.network_error);
        }
    }
}
