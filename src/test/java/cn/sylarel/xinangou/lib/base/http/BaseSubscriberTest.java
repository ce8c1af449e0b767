/*
 * Checks the error toasts of BaseSubscriber. A server refusal shows the message carried in its
 * Result, while an ApiException without a Result, or an IOException, shows the generic network
 * error.
 */
package cn.sylarel.xinangou.lib.base.http;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.sylarel.xinangou.lib.base.model.response.Result;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    /**
     * Only onError is under test, so onNext does nothing.
     */
    private final BaseSubscriber<Object> subscriber = new BaseSubscriber<Object>() {
        @Override
        public void onNext(Object o) {
        }
    };

    @Test
    public void aServerRefusalShowsTheServersMessage() {
        // The Result is parsed from JSON with a code and a message, the same fields the server's
        // refusal carries.
        Result result = new Gson().fromJson("{\"code\":\"shop_name_exists\",\"message\":\"名称已被使用\"}", Result.class);
        subscriber.onError(new ApiException(result));
        assertEquals("名称已被使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusalWithoutMessageOrANetworkFailureShowsTheNetworkError() {
        // A null Result has no message to show, so the network error is shown instead.
        subscriber.onError(new ApiException(null));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Resetting clears the recorded toast, so the next assertion cannot pass on the earlier
        // toast.
        ShadowToast.reset();
        subscriber.onError(new IOException("refused"));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
