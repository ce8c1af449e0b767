package cn.sylarel.xinangou.lib.base.model.response;

/**
 * The outcome the server reports for one call: a code ("200" on success, else a reason such as
 * "main_prod_limited"), a message for the user and the payload.
 */
public class Result<T> {

    public static final String CODE_SUCCESS = "200";

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
