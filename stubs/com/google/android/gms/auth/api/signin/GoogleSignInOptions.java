// Stand-in for the Play services GoogleSignInOptions and its builder.
package com.google.android.gms.auth.api.signin;

import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignInOptions {
    /** the default games sign-in */
    public static final GoogleSignInOptions g = new GoogleSignInOptions(new LinkedHashSet<>(), false);

    final Set<String> scopes;
    final boolean email;

    GoogleSignInOptions(Set<String> scopes, boolean email) {
        this.scopes = scopes;
        this.email = email;
    }

    public static final class Builder {
        private final Set<String> scopes;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            email = options.email;
        }

        /** requestEmail */
        public Builder b() {
            email = true;
            return this;
        }

        /** requestScopes */
        public Builder a(String scope) {
            scopes.add(scope);
            return this;
        }

        /** build */
        public GoogleSignInOptions c() {
            return new GoogleSignInOptions(scopes, email);
        }
    }
}
