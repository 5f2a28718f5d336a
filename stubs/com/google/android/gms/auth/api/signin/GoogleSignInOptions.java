// Stand-in for the Play services GoogleSignInOptions and its builder.
package com.google.android.gms.auth.api.signin;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds scope strings, not Play services' Scope objects, plus an email flag; builders copy the
 * base scope set.
 */
public final class GoogleSignInOptions {
    /** the default games sign-in */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(new LinkedHashSet<>(), false);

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

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestScopes(String scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, email);
        }
    }
}
