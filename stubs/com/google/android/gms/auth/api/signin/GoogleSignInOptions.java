// Stand-in for Google Play services sign-in (play-services-auth/-base/-tasks), which no registry
// here serves: signed out until a sign-in completes, then one local account kept in preferences.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, new ArrayList<Scope>());

    private final boolean emailRequested;
    private final List<Scope> scopes;

    private GoogleSignInOptions(boolean emailRequested, List<Scope> scopes) {
        this.emailRequested = emailRequested;
        this.scopes = Collections.unmodifiableList(scopes);
    }

    public boolean isEmailRequested() {
        return emailRequested;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public static final class Builder {
        private boolean emailRequested;
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(GoogleSignInOptions options) {
            emailRequested = options.emailRequested;
            scopes.addAll(options.scopes);
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            // A scope requested twice stays twice here; the library's builder keeps a set.
            this.scopes.add(scope);
            Collections.addAll(this.scopes, scopes);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested, new ArrayList<>(scopes));
        }
    }
}
