/*
 * Wires the identity components together from the other DI modules. Most objects are held in
 * SingletonProviders, so each is created once, on first request, and those providers call the
 * provide methods for what they need. The first request for IdentificationManager therefore builds
 * the processor and source factories and everything beneath them. The Retrofit CisService and its
 * wrapper are instead rebuilt on every call, and each rebuild reads the CIS URL again.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationDiModule;
import com.oblera.pulse.tracker.internal.config.ConfigurationManager;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManagerDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClientDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkDiModule;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.repository.RepositoryDiModule;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public class IdentificationDiModule {
    /**
     * These are the source modules; each pass-through provide method below forwards to one of
     * them.
     */
    @NonNull final ThreadsDiModule              threadsDiModule;
    @NonNull final PulseEnvironmentDiModule     pulseEnvironmentDiModule;
    @NonNull final RepositoryDiModule           repositoryDiModule;
    @NonNull final ConfigurationDiModule        configurationDiModule;
    @NonNull final IdentityClientDiModule       identityClientDiModule;
    @NonNull final NetworkDiModule              networkDiModule;
    @NonNull final ConsentsManagerDiModule      consentsManagerDiModule;
                            /**
                             * The converter factory uses the single shared CisIdentityDataManager,
                             * so every request body is built against the same environment and
                             * consents manager.
                             */
                            final Provider <ConverterFactory> converterFactoryProvider
            = new SingletonProvider <ConverterFactory>() {
        @NonNull @Override public ConverterFactory create() {
            return new ConverterFactory(provideIdentityDataDataManager());
        }
    };
                            final Provider<CisIdentityDataManager> identityDataDataManagerProvider
            = new SingletonProvider <CisIdentityDataManager>() {
        @NonNull @Override public CisIdentityDataManager create() {
            return new CisIdentityDataManager(providePulseEnvironment(), provideConsentsManager());
        }
    };
                            final Provider <MergeHelper> mergeHelperProvider      = new SingletonProvider <MergeHelper>() {
        @NonNull @Override public MergeHelper create() {
            return new MergeHelper();
        }
    };
                            final Provider <CisSyncTaskFactory> cisSyncTaskFactoryProvider
            = new SingletonProvider <CisSyncTaskFactory>() {
        @NonNull @Override public CisSyncTaskFactory create() {
            // The wrapper is passed as a lambda rather than a built instance. Each time the lambda
            // is invoked, a new CisServiceWrapper is created, and with it a new Retrofit client
            // using the CIS URL of that moment. A URL that changes after startup is picked up
            // without rebuilding this singleton factory.
            return new CisSyncTaskFactory(provideMergeHelper(),
                                             provideNetworkTaskManager(),
                                             () -> provideCisServiceWrapper()
            );
        }
    };
                            final Provider <ProcessorFactory> processorFactoryProvider
            = new SingletonProvider <ProcessorFactory>() {
        @NonNull @Override public ProcessorFactory create() {
            // ProcessorFactory gets the same MergeHelper and CisSyncTaskFactory singletons that
            // this module hands out elsewhere.
            return new ProcessorFactory(provideIdentityDao(),
                                           provideMergeHelper(),
                                           provideNetworkTaskFactory()
            );
        }
    };
                            final Provider <SourceFactory> sourceFactoryProvider
            = new SingletonProvider <SourceFactory>() {
        @NonNull @Override public SourceFactory create() {
            return new SourceFactory(
                    provideBusinessThreadHandler(), provideIdentityDao(), provideIdentityClient());
        }
    };
                            final Provider <IdentificationManager> identificationManagerProvider
            = new SingletonProvider <IdentificationManager>() {
        @NonNull @Override public IdentificationManager create() {
            // The URL is also passed as a supplier, so IdentificationManager gets the current
            // value each time the supplier is invoked rather than one captured at creation.
            return new IdentificationManager(provideConfigurationManager(),
                                                () -> provideCisUrl(),
                                                provideProcessorFactory(),
                                                provideSourceFactory()
            );
        }
    };

    public IdentificationDiModule(@NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule, @NonNull ThreadsDiModule threadsDiModule,
                                  @NonNull final RepositoryDiModule repositoryDiModule,
                                  @NonNull final ConfigurationDiModule configurationDiModule,
                                  @NonNull final IdentityClientDiModule identityClientDiModule,
                                  @NonNull final NetworkDiModule networkDiModule,
                                  @NonNull final ConsentsManagerDiModule consentsManagerDiModule
    ) {
        this.threadsDiModule = threadsDiModule;
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.repositoryDiModule = repositoryDiModule;
        this.configurationDiModule = configurationDiModule;
        this.identityClientDiModule = identityClientDiModule;
        this.networkDiModule = networkDiModule;
        this.consentsManagerDiModule = consentsManagerDiModule;
    }

    /**
     * These forward to the owning modules, and whether they return shared instances is decided
     * there.
     */
    @NonNull public PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
    }

    @NonNull public HandlerWrapper provideBusinessThreadHandler() {
        return threadsDiModule.provideBusinessThreadHandler();
    }

    @NonNull public ConfigurationManager provideConfigurationManager() {
        return configurationDiModule.provideConfigurationManager();
    }

    @NonNull public OkHttpClient provideOkHttpClient() {
        return networkDiModule.provideOkHttpClient();
    }

    @NonNull public GsonConverterFactory provideGsonConverterFactory() {
        return networkDiModule.provideGsonConverterFactory();
    }

    @NonNull public ConfigurationDao provideConfigurationDao() {
        return repositoryDiModule.provideConfigurationDao();
    }

    @NonNull public IdentityDao provideIdentityDao() {
        return repositoryDiModule.provideIdentityDao();
    }

    @NonNull public IdentityClient provideIdentityClient() {
        return identityClientDiModule.provideIdentityClient();
    }

    @NonNull public NetworkTaskManager provideNetworkTaskManager() {

        return networkDiModule.provideNetworkTaskManager();
    }

    @NonNull public String provideCisUrl() {
        // A cis_url option set in the environment takes precedence over the stored configuration;
        // the cast expects a String whenever the option is present.
        final String customCISUrl = (String) providePulseEnvironment().getConfigurationOption("cis_url");

        if(customCISUrl != null) {
            return customCISUrl;
        }

        final Configuration CONFIGURATION = provideConfigurationDao().get();

        // Falls back to the stored configuration's cis value when it is present and non-empty, and
        // to an empty string otherwise, so this method never returns null.
        return (CONFIGURATION != null && !TextUtils.isEmpty(CONFIGURATION.cis)) ? CONFIGURATION.cis : "";
    }

    @NonNull public CisIdentityDataManager provideIdentityDataDataManager() {
        return identityDataDataManagerProvider.get();
    }

    @NonNull public ConsentsManager provideConsentsManager() {
        return consentsManagerDiModule.provideConsentsManager();
    }

    @NonNull public ConverterFactory provideConverterFactory() {
        return converterFactoryProvider.get();
    }

    @NonNull public CisService provideCisService() {
        // Retrofit consults converter factories in the order they are added. ConverterFactory
        // therefore sees Identity bodies first, and Gson handles everything else, including the
        // IdentityEnvelope and IdentityRequest that ConverterFactory passes on to it.
        return new Retrofit.Builder().client(provideOkHttpClient())
                                     .baseUrl(provideCisUrl())
                                     .addConverterFactory(provideConverterFactory())
                                     .addConverterFactory(provideGsonConverterFactory())
                                     .build()
                                     .create(CisService.class);
    }

    @NonNull public CisServiceWrapper provideCisServiceWrapper() {
        // The wrapper builds each request URL through ConfigurationProvider rather than
        // provideCisUrl. The base URL given to Retrofit and the full URL of each call come from
        // separate lookups.
        return new CisServiceWrapper(
                provideCisService(), provideConfigurationDao(), providePulseEnvironment());
    }

    @NonNull public MergeHelper provideMergeHelper() {
        return mergeHelperProvider.get();
    }

    @NonNull public CisSyncTaskFactory provideNetworkTaskFactory() {
        return cisSyncTaskFactoryProvider.get();
    }

    @NonNull public ProcessorFactory provideProcessorFactory() {
        return processorFactoryProvider.get();
    }

    @NonNull public SourceFactory provideSourceFactory() {
        return sourceFactoryProvider.get();
    }

    @NonNull public IdentificationManager provideIdentificationManager() {
        // The first call builds the whole identity graph: the configuration manager, the processor
        // factory with its DAO, merge helper and sync task factory, and the source factory. Later
        // calls return the same instance.
        return identificationManagerProvider.get();
    }
}
