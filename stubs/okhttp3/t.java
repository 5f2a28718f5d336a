// Stand-in for OkHttp's HttpUrl under its obfuscated name, with its builder: wraps the real
// okhttp3.HttpUrl.
package okhttp3;

public final class t {
    public final HttpUrl url;

    public t(HttpUrl url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class a_2 {
        public final HttpUrl.Builder builder = new HttpUrl.Builder();

        /** scheme */
        public a_2 a(String scheme) {
            builder.scheme(scheme);
            return this;
        }

        /** host */
        public a_2 b(String host) {
            builder.host(host);
            return this;
        }

        /** port */
        public a_2 a(int port) {
            builder.port(port);
            return this;
        }

        /** addPathSegment */
        public a_2 c(String segment) {
            builder.addPathSegment(segment);
            return this;
        }

        /** addQueryParameter */
        public a_2 a(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }
    }
}
