package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.environment.PulseEnvironment;

/**
 * Builds the standard objects of an event from the environment.
 */
public final class JsonObjectFactories {

    private JsonObjectFactories() {
    }

    /** The app as an event object: {"@type": "Application", "@id": "sdrn:<client id>:application:android", ...}. */
    @NonNull
    public static JsonObject createApplication(@NonNull PulseEnvironment environment) {
        JsonObject application = new JsonObject();
        application.addProperty("@type", "Application");
        application.addProperty("@id", "sdrn:" + environment.getAppClientId() + ":application:android");
        application.addProperty("name", environment.getProviderProduct());
        application.addProperty("version", environment.getProviderProductTag());
        return application;
    }

    /** The provider of the events: the client, the product and its build. */
    @NonNull
    static JsonObject createProvider(@NonNull PulseEnvironment environment) {
        JsonObject provider = new JsonObject();
        provider.addProperty("@type", "Organization");
        provider.addProperty("@id", "sdrn:oblera:client:" + environment.getAppClientId());
        provider.addProperty("product", environment.getProviderProduct());
        provider.addProperty("productTag", environment.getProviderProductTag());
        provider.addProperty("deployStage", environment.getDeployStage().name().toLowerCase(java.util.Locale.ROOT));
        provider.addProperty("deployTag", environment.getDeployTag());
        return provider;
    }
}
