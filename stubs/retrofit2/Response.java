// Stand-in for Retrofit's Response, written for this project's callers: the raw response and the converted body.
package retrofit2;

/**
 * Unlike Retrofit's, no errorBody, message or headers.
 */
public final class Response<T> {
    private final okhttp3.Response raw;
    private final T body;

    Response(okhttp3.Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public okhttp3.Response raw() {
        return raw;
    }

    public int code() {
        return raw.code();
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    public T body() {
        return body;
    }
}
