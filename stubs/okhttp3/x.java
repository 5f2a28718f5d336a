// Stand-in for OkHttpClient under its obfuscated name, with its builder: hands on to the real
// okhttp3.OkHttpClient.
package okhttp3;

public final class x {
    public final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** addInterceptor */
        public a_2 a(final u interceptor) {
            builder.addInterceptor(chain -> interceptor.a(new u.a_2(chain)).response);
            return this;
        }

        /** build */
        public x a() {
            return new x(builder.build());
        }
    }
}
