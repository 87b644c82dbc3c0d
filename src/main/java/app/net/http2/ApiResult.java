/*
 * Holds the outcome of one API call as data, an error, or both for a partial result; only data
 * without an error counts as success.
 */
package app.net.http2;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResult<T> {
    public final T data;
    public final Error error;

    public static <T> ApiResult<T> success(T data) {
        return new ApiResult<>(data);
    }

    public static <T> ApiResult<T> partial(T data, Error error) {
        return new ApiResult<>(data, error);
    }

    public static <T> ApiResult<T> failure(Error error) {
        return new ApiResult<>(error);
    }

    public ApiResult(T data) {
        this.data = data;
        this.error = null;
    }

    public ApiResult(Error error) {
        this.data = null;
        this.error = error;
    }

    public ApiResult(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    /**
     * A partial result carries data and still returns false because its error is set, and
     * success(null) also returns false.
     */
    public boolean isSuccess() {
        return data != null && error == null;
    }

    public T getData() {
        return data;
    }

}
