// Stand-in for Retrofit's Response under its obfuscated name: the raw response and the converted body.
package retrofit2;

import okhttp3.ac;

public final class l<T> {
    private final ac raw;
    private final T body;

    l(ac raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    /** raw */
    public ac a() {
        return raw;
    }

    /** code */
    public int b() {
        return raw.response.code();
    }

    /** isSuccessful */
    public boolean c() {
        return raw.response.isSuccessful();
    }

    /** body */
    public T d() {
        return body;
    }
}
