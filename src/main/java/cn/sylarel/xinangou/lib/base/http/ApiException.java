package cn.sylarel.xinangou.lib.base.http;

import cn.sylarel.xinangou.lib.base.model.response.Result;

/**
 * A call the server answered with a failure; the result carries its code and message, and is null
 * when the answer had none.
 */
public class ApiException extends RuntimeException {

    private final Result mResult;

    public ApiException(Result result) {
        super(result == null ? null : result.getMessage());
        mResult = result;
    }

    public Result getResult() {
        return mResult;
    }
}
