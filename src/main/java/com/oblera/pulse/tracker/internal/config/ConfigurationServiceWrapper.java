/*
 * Performs one blocking configuration request through the Retrofit ConfigurationService and
 * reduces every failure to null. fetchConfiguration chains prepareCall, obtainResponse and
 * parseResponse, so callers such as NetworkTask see either a Configuration or null.
 */
package com.oblera.pulse.tracker.internal.config;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Configuration;

import retrofit2.Call;
import retrofit2.Response;

class ConfigurationServiceWrapper {
    @NonNull private final ConfigurationService service;

    public ConfigurationServiceWrapper(@NonNull ConfigurationService service) {
        this.service = service;
    }

    @Nullable
    public Configuration fetchConfiguration() {
        return parseResponse(obtainResponse(prepareCall()));
    }

    @NonNull
    private Call<Configuration> prepareCall() {
        return service.configuration();
    }

    @Nullable
    private Response<Configuration> obtainResponse(@NonNull Call<Configuration> call) {
        try {
            // execute() is synchronous and blocks the calling thread. Any exception, including a
            // network IOException, becomes a null response.
            return call.execute();
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private Configuration parseResponse(@Nullable Response<Configuration> response) {
        // A non-2xx status is treated the same as a transport failure.
        if (response == null || !response.isSuccessful()) {
            return null;
        }
        Configuration configuration = response.body();

        // A successful status with a null body means the converter produced nothing; it is logged
        // and null is still returned.
        if (configuration == null) {
            try {
                Log.w("PULSE", "Got response from configuration server but can't parse it. Either server is broken, or Proguard is misconfigured.");
            } catch (Exception e) {
                // Logging failures are ignored.
            }
        }
        return configuration;
    }
}
