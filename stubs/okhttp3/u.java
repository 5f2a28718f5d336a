// Stand-in for OkHttp's Interceptor and its Chain under their obfuscated names.
package okhttp3;

import java.io.IOException;

public interface u {
    /** intercept */
    ac a(a_2 chain) throws IOException;

    final class a_2 {
        private final Interceptor.Chain chain;

        a_2(Interceptor.Chain chain) {
            this.chain = chain;
        }

        /** request */
        public aa a() {
            return new aa(chain.request());
        }

        /** proceed */
        public ac a(aa request) throws IOException {
            return new ac(chain.proceed(request.request));
        }
    }
}
