/*
 * Creates a single ConsentsManager lazily and returns it on every call, so consents set through
 * one reference can be read through any other reference from this module.
 */
package com.oblera.pulse.tracker.internal.consents.manager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ConsentsManagerDiModule {

    /**
     * SingletonProvider builds the manager on the first get() under a lock and hands back that
     * instance afterwards.
     */
    final Provider<ConsentsManager> consentsManagerProvider = new SingletonProvider<ConsentsManager>() {
        @NonNull
        @Override
        public ConsentsManager create() {
            return new ConsentsManager();
        }
    };

    @NonNull
    public ConsentsManager provideConsentsManager() {
        return consentsManagerProvider.get();
    }
}
