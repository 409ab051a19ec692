package com.oblera.pulse.tracker.hybrid;

import androidx.annotation.Nullable;

/**
 * Receives the events that the web page of a hybrid web view tracks, as JSON text.
 */
public interface PulseHybridEventListener {
    void onPulseHybridEventIntercepted(@Nullable String message);
}
