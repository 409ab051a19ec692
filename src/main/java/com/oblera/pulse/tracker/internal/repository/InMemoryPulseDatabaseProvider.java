/*
 * Builds an in-memory PulseDatabase from the pulse environment's application context. A static
 * field remembers the last database made by any instance of this provider. Each create closes that
 * database before building its replacement, so every new database starts empty.
 */
package com.oblera.pulse.tracker.internal.repository;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Room;

import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;

class InMemoryPulseDatabaseProvider extends SingletonProvider<PulseDatabase> {

    @NonNull
    private final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    /**
     * This field is static, so it is shared by every instance of this provider.
     */
    @Nullable
    private static PulseDatabase previousInstance;

    public InMemoryPulseDatabaseProvider(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
    }

    @Override
    @NonNull
    public PulseDatabase create() {
        closePreviousInstance();
        // allowMainThreadQueries lets the DAO's blocking calls run on the UI thread.
        previousInstance = Room.inMemoryDatabaseBuilder(pulseEnvironmentDiModule.providePulseEnvironment().getApplicationContext(), PulseDatabase.class)
                .allowMainThreadQueries()
                .build();
        return previousInstance;
    }

    private static void closePreviousInstance() {
        if (previousInstance == null) {
            return;
        }

        // Any failure while closing is ignored, so the new database is still built.
        try {
            Log.d("PULSE", "Previous instance of in-memory database found. Closing it...");
            previousInstance.close();
        } catch (Exception ignored) { /* empty */ }
    }
}
