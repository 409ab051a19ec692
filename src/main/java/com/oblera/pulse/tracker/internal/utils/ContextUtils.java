/*
 * Wrappers around two Context calls; registerReceiver picks the registration form by API level.
 */
package com.oblera.pulse.tracker.internal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ContextUtils {

    private ContextUtils() {
    }

    /** Registers a receiver of system broadcasts, not exported to other apps where that is asked for. */
    public static void registerReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
        // send it broadcasts. Older API levels use the two-argument form, which takes no flags.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Nullable
    public static Object getSystemService(@NonNull Context context, @NonNull String name) {
        return context.getSystemService(name);
    }
}
