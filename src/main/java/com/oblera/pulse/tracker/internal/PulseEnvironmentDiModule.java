/*
 * Holds the one PulseEnvironment it was given and returns that same object each time, so every
 * module that asks for it shares the app's setup.
 */
package com.oblera.pulse.tracker.internal;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.environment.PulseEnvironment;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PulseEnvironmentDiModule {

    @NonNull
    private final PulseEnvironment pulseEnvironment;

    public PulseEnvironmentDiModule(@NonNull PulseEnvironment pulseEnvironment) {
        this.pulseEnvironment = pulseEnvironment;
    }

    @NonNull
    public PulseEnvironment providePulseEnvironment() {
        return pulseEnvironment;
    }
}
