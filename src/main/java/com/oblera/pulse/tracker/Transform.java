package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.environment.PulseEnvironment;

/**
 * Changes or completes an event before it is stored for sending. Transforms run in the order they
 * were added to the tracker.
 */
public interface Transform {
    @NonNull
    JsonObject apply(@NonNull JsonObject event, @NonNull PulseEnvironment environment);
}
