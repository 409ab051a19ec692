/*
 * Performs one blocking identify call against the identity service and reduces the outcome to
 * either an Identity or null. The URL is the configured CIS base plus a path chosen by whether the
 * identity has a user id. The call is executed synchronously. A thrown exception, an unsuccessful
 * status and an empty body all become null, so callers only need a null check.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.config.ConfigurationProvider;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.Identity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Wrapper for CisService, do not use outside of CisSyncTask! Usually network access can't occur on
 * main thread.
 */
class CisServiceWrapper {

    @NonNull private final CisService service;

    @NonNull private final ConfigurationDao configurationDao;

    @NonNull private final PulseEnvironment pulseEnvironment;

    public CisServiceWrapper(@NonNull final CisService SERVICE, @NonNull final ConfigurationDao CONFIGURATION_DAO, @NonNull final PulseEnvironment pulseEnvironment) {
        this.service = SERVICE;
        this.configurationDao = CONFIGURATION_DAO;
        this.pulseEnvironment = pulseEnvironment;
    }

    @Nullable public Identity fetchIdentity(@NonNull final Identity INPUT) {
        return parseResponse(obtainResponse(prepareCall(createCisUrl(INPUT), INPUT)));
    }

    @NonNull public Call<Identity> prepareCall(@NonNull final String URL, @NonNull final Identity INPUT) {
        return service.identify(URL, INPUT);
    }

    @Nullable private Response<Identity> obtainResponse(@NonNull final Call<Identity> CALL) {
        try {
            // execute() blocks the calling thread until the response arrives, which is why this
            // must run off the main thread.
            return CALL.execute();
        } catch (final Exception error) {
            Log.w("PULSE","Error obtaining response", error);

            return null;
        }
    }

    @Nullable private Identity parseResponse(@Nullable final Response<Identity> RESPONSE) {
        // A non-2xx status is handled like a network failure, and its error body is not read.
        if (RESPONSE != null && RESPONSE.isSuccessful()) {
            final Identity result = RESPONSE.body();
            // A successful status with a null body happens when ResponseConverter rejects the
            // payload, for example one missing jwe or environmentId.
            if (result == null) {
                try {
                    Log.w("PULSE","Got response from CIS server but can't parse it. Either server is broken, or Proguard is misconfigured.");
                } catch (final Exception error) {
                    // suppressed
                }
            }
            return result;
        } else {
            return null;
        }
    }

    @NonNull
    private String getActorType(@NonNull final Identity INPUT) {
        if (INPUT != null && INPUT.userId != null) {
            return "user";
        } else {
            return "guest";
        }
    }

    @NonNull
    private String getCisUrlFromConfiguration() {
        return ConfigurationProvider.INSTANCE.getSafeCisUrl(configurationDao, pulseEnvironment);
    }

    @NonNull public String createCisUrl(@NonNull final Identity INPUT) {
        // For example, a base ending in a slash with an identity whose userId is set gives
        // <base>api/v2/identify/user, and without a userId the path ends in guest. Nothing is
        // inserted between the base and the path, so the base must end with a slash.
        return getCisUrlFromConfiguration() + "api/v2/identify/" + getActorType(INPUT);
    }
}
