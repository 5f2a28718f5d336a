// Stand-in for OkHttp's Request under its obfuscated name, with its builder: wraps the real
// okhttp3.Request.
package okhttp3;

public final class aa {
    public final Request request;

    public aa(Request request) {
        this.request = request;
    }

    /** url */
    public t a() {
        return new t(request.url());
    }

    /** newBuilder */
    public a_2 b() {
        return new a_2(request.newBuilder());
    }

    public static final class a_2 {
        private final Request.Builder builder;

        a_2(Request.Builder builder) {
            this.builder = builder;
        }

        /** build */
        public aa b() {
            return new aa(builder.build());
        }
    }
}
