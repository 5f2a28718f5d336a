// Stand-in for Retrofit's Callback under its obfuscated name.
package retrofit2;

public interface d<T> {
    /** onResponse */
    void a(l<T> response);

    /** onFailure */
    void a(Throwable error);
}
