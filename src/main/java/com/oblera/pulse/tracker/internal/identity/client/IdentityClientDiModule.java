/*
 * Creates a single IdentityClient lazily and returns it on every call, so every listener and
 * caller uses the same client and its stored user id.
 */
package com.oblera.pulse.tracker.internal.identity.client;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IdentityClientDiModule {

    /**
     * SingletonProvider builds the client on the first get() and returns that same instance on
     * later calls.
     */
    final Provider<IdentityClient> identityClientProvider = new SingletonProvider<IdentityClient>() {
        @NonNull
        @Override
        public IdentityClient create() {
            return new IdentityClient();
        }
    };

    @NonNull
    public IdentityClient provideIdentityClient() {
        return identityClientProvider.get();
    }
}
