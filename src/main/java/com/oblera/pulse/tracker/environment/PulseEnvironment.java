/*
 * Holds the tracker's setup for one app. A Builder collects the client id, deploy stage, tags,
 * advertising settings, interceptors and named configuration options, and seeds defaults for the
 * database name, configuration name, backoff and dispatch interval. build() copies all of it into
 * a PulseEnvironment whose fields can no longer change. Other code reads options by name through
 * getConfigurationOption and getConfigurationUrl, so it sees the builder defaults unless the app
 * overrode them. Run-time state lives in two LiveData fields: publishIdentity posts to them and
 * observers read them through the getters.
 */
package com.oblera.pulse.tracker.environment;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers;
import com.oblera.pulse.tracker.advertising.vendors.AdvertisingVendors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Everything the tracker needs to know about the app it runs in: the client id, the build, the
 * options of the tracker, and what it learns at run time (the environment id and the advertising
 * ids of the current identity).
 */
public class PulseEnvironment {

    /**
     * TrackerProperties returns these two values as the tracker's type and version name.
     */
    public static final String TRACKER_TYPE = "Android";
    public static final String TRACKER_VERSION = "1.0";

    @NonNull private final Context applicationContext;
    @NonNull private final String appClientId;
    @NonNull private final DeployStage deployStage;
    @Nullable private final String deployTag;
    @Nullable private final String providerProduct;
    @Nullable private final String providerProductTag;
    private final boolean requireAdvertisingOptIn;
    @NonNull private final List<AdvertisingVendors> advertisingVendors;
    /**
     * Holds the builder's defaults merged with any values the app set; the map cannot be changed
     * after build().
     */
    @NonNull private final Map<String, Object> configurationOptions;
    @NonNull private final List<Interceptor> interceptors;
    @NonNull private final List<Interceptor> networkInterceptors;
    @NonNull private final CompanyBelonging companyBelonging;

    /**
     * Both LiveData start with no value, so observers get nothing until publishIdentity has run
     * once.
     */
    @NonNull private final MutableLiveData<String> environmentIdLiveData = new MutableLiveData<>();
    @NonNull private final MutableLiveData<AdvertisingIdentifiers> advertisingIdentifiersLiveData = new MutableLiveData<>();

    PulseEnvironment(@NonNull Builder builder) {
        // Prefers the application context so the environment does not keep an Activity alive for
        // as long as the tracker lives, and falls back to the given context when it has no
        // application context.
        this.applicationContext = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
        this.appClientId = builder.appClientId;
        this.deployStage = builder.deployStage;
        this.deployTag = builder.deployTag;
        this.providerProduct = builder.providerProduct;
        this.providerProductTag = builder.providerProductTag;
        this.requireAdvertisingOptIn = builder.requireAdvertisingOptIn;
        // Each collection is copied and then wrapped, so later changes to the builder do not reach
        // this environment, and callers who try to modify the getters' results get
        // UnsupportedOperationException.
        this.advertisingVendors = Collections.unmodifiableList(new ArrayList<>(builder.advertisingVendors));
        this.configurationOptions = Collections.unmodifiableMap(new HashMap<>(builder.configurationOptions));
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.networkInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.networkInterceptors));
        this.companyBelonging = builder.companyBelonging;
    }

    @NonNull public Context getApplicationContext() { return applicationContext; }
    @NonNull public String getAppClientId() { return appClientId; }
    @NonNull public DeployStage getDeployStage() { return deployStage; }
    @Nullable public String getDeployTag() { return deployTag; }
    @Nullable public String getProviderProduct() { return providerProduct; }
    @Nullable public String getProviderProductTag() { return providerProductTag; }
    /**
     * The primitive field is boxed on return, so the result is never null.
     */
    @NonNull public Boolean getRequireAdvertisingOptIn() { return requireAdvertisingOptIn; }
    @NonNull public List<AdvertisingVendors> getAdvertisingVendors() { return advertisingVendors; }
    @NonNull public List<Interceptor> getInterceptors() { return interceptors; }
    @NonNull public List<Interceptor> getNetworkInterceptors() { return networkInterceptors; }
    @NonNull public CompanyBelonging getCompanyBelonging() { return companyBelonging; }

    /** An option set on the builder, or its default; null when neither exists. */
    @Nullable
    public Object getConfigurationOption(@NonNull String name) {
        // Returns null both for a name that was never set and for a name the app set to null.
        return configurationOptions.get(name);
    }

    /** Where the tracker's configuration is read; empty when the app names none. */
    @NonNull
    public String getConfigurationUrl() {
        // Any value that is not a String, including a missing option, gives the empty string;
        // without the nmp.backend property and without an app override, that is the result.
        Object url = configurationOptions.get("configuration_url");
        return url instanceof String ? (String) url : "";
    }

    /**
     * The device's advertising id. The tracker reads none itself; without the advertising id
     * service nothing is known.
     */
    @Nullable
    public String getAdvertisingId() {
        return null;
    }

    /**
     * Each call builds a new, stateless DeviceProperties, so callers can keep or drop the result
     * freely.
     */
    @NonNull
    public DeviceProperties getDeviceProperties() {
        return new DeviceProperties();
    }

    @NonNull
    public TrackerProperties getTrackerProperties() {
        return new TrackerProperties();
    }

    /** The environment id the identity service gave this device; null until it has answered. */
    @NonNull
    public LiveData<String> getEnvironmentIdLiveData() {
        return environmentIdLiveData;
    }

    @NonNull
    public LiveData<AdvertisingIdentifiers> getAdvertisingIdentifiersLiveData() {
        return advertisingIdentifiersLiveData;
    }

    /** Called by the tracker when the identity service answered. */
    public void publishIdentity(@Nullable String environmentId, @Nullable AdvertisingIdentifiers advertisingIdentifiers) {
        // postValue hands the value to the main thread, so several calls made before the main
        // thread runs reach observers only as the last value. The two fields are posted
        // separately, so an observer of one may see it before the other has changed.
        environmentIdLiveData.postValue(environmentId);
        advertisingIdentifiersLiveData.postValue(advertisingIdentifiers);
    }

    public static class DeviceProperties {
        @NonNull
        public String getUserAgent() {
            // Uses the runtime's http.agent property when it is set; otherwise it builds, for
            // example, "Android 14" from the OS release.
            String agent = System.getProperty("http.agent");
            return agent != null ? agent : "Android " + Build.VERSION.RELEASE;
        }
    }

    public static class TrackerProperties {
        @NonNull public String getType() { return TRACKER_TYPE; }
        @NonNull public String getVersionName() { return TRACKER_VERSION; }
    }

    public static class Builder {
        @NonNull private final Context context;
        @NonNull private final String appClientId;
        /**
         * Builds that never call deployStage() report PRO.
         */
        @NonNull private DeployStage deployStage = DeployStage.PRO;
        @Nullable private String deployTag;
        @Nullable private String providerProduct;
        @Nullable private String providerProductTag;
        private boolean requireAdvertisingOptIn;
        @NonNull private List<AdvertisingVendors> advertisingVendors = new ArrayList<>();
        @NonNull private final Map<String, Object> configurationOptions = new HashMap<>();
        @NonNull private final List<Interceptor> interceptors = new ArrayList<>();
        @NonNull private final List<Interceptor> networkInterceptors = new ArrayList<>();
        /**
         * No builder method changes this, so every environment built here has DEFAULT.
         */
        @NonNull private final CompanyBelonging companyBelonging = CompanyBelonging.DEFAULT;

        /**
         * The defaults are written first, so setConfigurationOption called later with the same
         * name replaces them.
         */
        public Builder(@NonNull Context context, @NonNull String appClientId) {
            this.context = context;
            this.appClientId = appClientId;
            configurationOptions.put("database_name", "pulse-tracker.db");
            configurationOptions.put("configuration_name", "android");
            configurationOptions.put("network_backoff_base_delay", 1000L);
            configurationOptions.put("network_backoff_add_jitter", true);
            configurationOptions.put("interval_between_dispatches", 30000L);
            // the backend stand-in's setting (README): the identity service and the tracker's configuration answer there
            if (System.getProperty("nmp.backend") != null) configurationOptions.put("cis_url", System.getProperty("nmp.backend") + "pulse/");
            // The property is read each time a Builder is made. Its value is joined as is, so for
            // a value V the options become V + "pulse/" and V + "pulse/config/", and V needs its
            // own trailing slash.
            if (System.getProperty("nmp.backend") != null) configurationOptions.put("configuration_url", System.getProperty("nmp.backend") + "pulse/config/");
        }

        @NonNull public Builder deployStage(@NonNull DeployStage deployStage) { this.deployStage = deployStage; return this; }
        @NonNull public Builder deployTag(@Nullable String deployTag) { this.deployTag = deployTag; return this; }
        @NonNull public Builder providerProduct(@Nullable String providerProduct) { this.providerProduct = providerProduct; return this; }
        @NonNull public Builder providerProductTag(@Nullable String providerProductTag) { this.providerProductTag = providerProductTag; return this; }
        @NonNull public Builder requireAdvertisingOptIn(boolean require) { this.requireAdvertisingOptIn = require; return this; }
        /**
         * Copies the list, so the caller's list can change afterwards without affecting the
         * builder.
         */
        @NonNull public Builder advertisingVendors(@NonNull List<AdvertisingVendors> vendors) { this.advertisingVendors = new ArrayList<>(vendors); return this; }
        /**
         * A null value is stored as is, and getConfigurationOption then returns null for that
         * name.
         */
        @NonNull public Builder setConfigurationOption(@NonNull String name, @Nullable Object value) { configurationOptions.put(name, value); return this; }
        @NonNull public Builder addInterceptor(@NonNull Interceptor interceptor) { interceptors.add(interceptor); return this; }

        @NonNull
        public PulseEnvironment build() {
            // The environment copies the builder's collections, so the builder can be changed and
            // built again without touching earlier environments.
            return new PulseEnvironment(this);
        }
    }
}
