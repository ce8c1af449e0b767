/*
 * Checks how HttpResultFunc turns a parsed HttpResult into an Observable. A code of "200" emits
 * data and completes, and any other code errors with an ApiException carrying the server's Result.
 * A body without a result errors with a null Result. run parses the JSON with Gson, calls the func
 * and subscribes a TestSubscriber.
 */
package cn.sylarel.xinangou.lib.base.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpResultFuncTest {

    private static TestSubscriber<String> run(String body) {
        // The TypeToken keeps the String type argument so that Gson can read data as a String.
        HttpResult<String> result = new Gson().fromJson(body, new TypeToken<HttpResult<String>>() { }.getType());
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        new HttpResultFunc<String>().call(result).subscribe(subscriber);
        return subscriber;
    }

    @Test
    public void successPassesThePayloadOn() {
        TestSubscriber<String> s = run("{\"result\":{\"code\":\"200\",\"data\":\"shop\"}}");
        s.assertValue("shop");
        s.assertCompleted();
    }

    @Test
    public void successWithoutPayloadStillReachesOnNext() {
        // Null data still produces exactly one onNext, with a null value, before completion.
        TestSubscriber<String> s = run("{\"result\":{\"code\":\"200\",\"data\":null}}");
        List<String> values = s.getOnNextEvents();
        assertEquals(1, values.size());
        assertNull(values.get(0));
        s.assertCompleted();
    }

    @Test
    public void failureBecomesAnApiExceptionWithTheServersResult() {
        // Any code other than "200", here "main_prod_limited", takes the failure path.
        TestSubscriber<String> s = run("{\"result\":{\"code\":\"main_prod_limited\",\"message\":\"主营产品已达上限\"}}");
        s.assertNoValues();
        Throwable e = s.getOnErrorEvents().get(0);
        assertTrue(e instanceof ApiException);
        // The exception carries the code and message exactly as the body gave them.
        assertEquals("main_prod_limited", ((ApiException) e).getResult().getCode());
        assertEquals("主营产品已达上限", ((ApiException) e).getResult().getMessage());
    }

    @Test
    public void anAnswerWithoutResultIsAFailureWithNoResult() {
        TestSubscriber<String> s = run("{}");
        // With no result object, the error is still an ApiException, but it has no Result.
        assertNull(((ApiException) s.getOnErrorEvents().get(0)).getResult());
    }
}
