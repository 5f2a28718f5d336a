// Stand-in for Retrofit's Callback, written for this project's callers: it hears the response, or the error, alone.
package retrofit2;

public interface Callback<T> {
    void onResponse(Response<T> response);

    void onFailure(Throwable error);
}
