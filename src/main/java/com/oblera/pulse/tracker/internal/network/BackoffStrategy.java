package com.oblera.pulse.tracker.internal.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Random;

/**
 * Exponential backoff: after n failed rounds the next round waits base * 2^n ms, at most
 * MAX_DELAY_MS. With a Random, up to half of that delay is added at random so that many devices
 * don't retry at the same moment. The first round (no failures) runs at once.
 */
public class BackoffStrategy {

    static final long MAX_DELAY_MS = 15 * 60 * 1000L;
    private static final int MAX_EXPONENT = 20;

    private final long baseDelayMs;

    @Nullable
    private final Random random;

    private BackoffStrategy(long baseDelayMs, @Nullable Random random) {
        this.baseDelayMs = baseDelayMs;
        this.random = random;
    }

    @NonNull
    public static BackoffStrategy create(long baseDelayMs, @Nullable Random random) {
        return new BackoffStrategy(baseDelayMs, random);
    }

    public long getBackoffDelay(int failedAttemptCount) {
        if (failedAttemptCount <= 0) {
            return 0L;
        }
        int exponent = Math.min(failedAttemptCount - 1, MAX_EXPONENT);
        long delay = Math.min(baseDelayMs * (1L << exponent), MAX_DELAY_MS);
        if (random != null && delay > 1) {
            delay += (long) (random.nextDouble() * (delay / 2));
        }
        return delay;
    }
}
