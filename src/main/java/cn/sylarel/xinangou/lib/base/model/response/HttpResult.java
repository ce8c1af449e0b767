package cn.sylarel.xinangou.lib.base.model.response;

/**
 * The body of every answer from the server.
 */
public class HttpResult<T> {

    private Result<T> result;

    public Result<T> getResult() {
        return result;
    }
}
