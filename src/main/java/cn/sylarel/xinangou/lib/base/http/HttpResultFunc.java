package cn.sylarel.xinangou.lib.base.http;

import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.Result;
import rx.Observable;
import rx.functions.Func1;

/**
 * Turns each HttpResult into its payload, so onNext receives the bare response. A successful call
 * passes its payload on even when it is null; a failure becomes an ApiException.
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, Observable<T>> {

    @Override
    public Observable<T> call(HttpResult<T> httpResult) {
        Result<T> result = httpResult == null ? null : httpResult.getResult();
        if (result == null || !Result.CODE_SUCCESS.equals(result.getCode())) {
            return Observable.error(new ApiException(result));
        }
        return Observable.just(result.getData());
    }
}
