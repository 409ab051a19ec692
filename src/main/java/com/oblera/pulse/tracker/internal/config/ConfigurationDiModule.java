/*
 * Wires the configuration feature from four other modules: environment, repository, network and
 * event client. Plain provide methods delegate to those modules. The converter factory, network
 * task factory, configuration manager and refresh manager are built inside SingletonProvider
 * create() callbacks and reached through get(). Data flows from the environment's URL and name
 * options into a Retrofit ConfigurationService, which ConfigurationServiceWrapper wraps.
 * NetworkTask instances from NetworkTaskFactory fetch through that wrapper, and
 * ConfigurationManager stores the result through ConfigurationDao. The constructor only stores the
 * modules, so each object is built only when a provide method is first called for it.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.event.client.EventClientDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ConfigurationDiModule {
    @NonNull final PulseEnvironmentDiModule pulseEnvironmentDiModule;
    @NonNull final RepositoryDiModule repositoryDiModule;
    @NonNull final NetworkDiModule networkDiModule;
    @NonNull final EventClientDiModule eventClientDiModule;

    final Provider<ConverterFactory> converterFactoryProvider = new SingletonProvider<ConverterFactory>() {
        @Override @NonNull
        public ConverterFactory create() {
            // Passes the configuration name and the environment's company belonging, the two
            // values ResponseConverter needs to turn a response body into a Configuration or into
            // its fallback.
            return new ConverterFactory(provideConfigurationName(), providePulseEnvironment().getCompanyBelonging());
        }
    };

    final Provider<NetworkTaskFactory> networkTaskFactoryProvider = new SingletonProvider<NetworkTaskFactory>() {
        @Override @NonNull
        public NetworkTaskFactory create() {
            // The wrapper is handed over as a Provider, so it is built by
            // provideConfigurationServiceWrapper at each get() rather than here, and each such
            // call builds a new Retrofit service.
            return new NetworkTaskFactory(provideNetworkTaskManager(), new Provider<ConfigurationServiceWrapper>() {
                @Override
                public ConfigurationServiceWrapper get() {
                    return provideConfigurationServiceWrapper();
                }
            });
        }
    };

    final Provider<ConfigurationManager> configurationManagerProvider = new SingletonProvider<ConfigurationManager>() {
        @Override @NonNull
        public ConfigurationManager create() {
            // The URL is wrapped in a Provider rather than read now, so ConfigurationManager sees
            // the environment's value at the moment configure() calls get().
            return new ConfigurationManager(new Provider<String>() {
                @Override
                public String get() {
                    return provideConfigurationUrl();
                }
            }, provideNetworkTaskFactory(), provideConfigurationDao());
        }
    };

    final Provider<ConfigurationRefreshManager> configurationRefreshManagerProvider = new SingletonProvider<ConfigurationRefreshManager>() {
        @Override @NonNull
        public ConfigurationRefreshManager create() {
            return new ConfigurationRefreshManager(provideConfigurationManager(), provideConfigurationDao(), provideEventClient());
        }
    };

    public ConfigurationDiModule(
            @NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule,
            @NonNull RepositoryDiModule repositoryDiModule,
            @NonNull NetworkDiModule networkDiModule,
            @NonNull EventClientDiModule eventClientDiModule
    ) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.networkDiModule = networkDiModule;
        this.eventClientDiModule = eventClientDiModule;
    }

    @NonNull
    public PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
    }

    @NonNull
    public ConfigurationDao provideConfigurationDao() {
        return repositoryDiModule.provideConfigurationDao();
    }

    @NonNull
    public NetworkTaskManager provideNetworkTaskManager() {
        return networkDiModule.provideNetworkTaskManager();
    }

    @NonNull
    public EventClient provideEventClient() {
        return eventClientDiModule.provideEventClient();
    }

    @NonNull
    public OkHttpClient provideOkHttpClient() {
        return networkDiModule.provideOkHttpClient();
    }

    @NonNull
    public GsonConverterFactory provideGsonConverterFactory() {
        return networkDiModule.provideGsonConverterFactory();
    }

    @NonNull
    public String provideConfigurationUrl() {
        PulseEnvironment pulseEnvironment = providePulseEnvironment();
        // The configuration_url option overrides the environment's default: any non-null option
        // value wins, and only a missing option falls back to getConfigurationUrl(). The cast
        // throws ClassCastException if the option holds anything other than a String.
        String configurationUrl = (String)pulseEnvironment.getConfigurationOption("configuration_url");
        return configurationUrl != null ? configurationUrl : pulseEnvironment.getConfigurationUrl();
    }

    @NonNull
    public String provideConfigurationName() {
        // Unlike the URL, the name has no fallback. The configuration_name option goes through
        // ObjectUtils.requireNonNull and a String cast, so it must be set before the converter
        // factory is first built.
        return (String)ObjectUtils.requireNonNull(providePulseEnvironment().getConfigurationOption("configuration_name"));
    }

    @NonNull
    public ConverterFactory provideConverterFactory() {
        return converterFactoryProvider.get();
    }

    @NonNull
    public ConfigurationService provideConfigurationService() {
        // Builds a new Retrofit instance on every call, with the configuration URL as base URL,
        // and Retrofit rejects a base URL whose path does not end in '/'. Retrofit asks converter
        // factories in the order they were added. ConverterFactory therefore gets the first chance
        // but claims only Configuration bodies, so other types fall through to Gson.
        return new Retrofit.Builder()
                .client(provideOkHttpClient())
                .baseUrl(provideConfigurationUrl())
                .addConverterFactory(provideConverterFactory())
                .addConverterFactory(provideGsonConverterFactory())
                .build()
                .create(ConfigurationService.class);
    }

    @NonNull
    public ConfigurationServiceWrapper provideConfigurationServiceWrapper() {
        return new ConfigurationServiceWrapper(provideConfigurationService());
    }

    @NonNull
    public NetworkTaskFactory provideNetworkTaskFactory() {
        return networkTaskFactoryProvider.get();
    }

    @NonNull
    public ConfigurationManager provideConfigurationManager() {
        return configurationManagerProvider.get();
    }

    @NonNull
    public ConfigurationRefreshManager provideConfigurationRefreshManager() {
        return configurationRefreshManagerProvider.get();
    }
}
