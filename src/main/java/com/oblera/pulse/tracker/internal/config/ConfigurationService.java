package com.oblera.pulse.tracker.internal.config;

import com.oblera.pulse.tracker.internal.repository.Configuration;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The tracker's configuration, read from the configuration url itself.
 */
interface ConfigurationService {
    @GET("./")
    Call<Configuration> configuration();
}
