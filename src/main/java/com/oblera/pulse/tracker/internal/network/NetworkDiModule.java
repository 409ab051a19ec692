/*
 * Assembles the networking stack from configuration held by the PulseEnvironment: the retry
 * backoff policy, the network task manager, the OkHttp interceptors and client, and the Gson
 * converter factory. Plain provide methods read configuration options or forward to the
 * environment and threads modules. Each heavier object sits in a SingletonProvider whose create()
 * calls those methods when it builds the object. The backoff strategy feeds the task manager, and
 * the headers, gzip and logging interceptors feed the OkHttp client; no object is built until its
 * provider is asked for it.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.PulseEnvironmentDiModule;
import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;
import com.oblera.pulse.tracker.internal.identity.manager.IdentityResponse;
import com.oblera.pulse.tracker.internal.network.converter.IdentityResponseConverter;
import com.oblera.pulse.tracker.internal.network.converter.PpIdValuesConverter;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.threads.ThreadsDiModule;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NetworkDiModule {

    @NonNull
    final PulseEnvironmentDiModule pulseEnvironmentDiModule;

    @NonNull
    final ThreadsDiModule threadsDiModule;

    public NetworkDiModule(
            @NonNull PulseEnvironmentDiModule pulseEnvironmentDiModule,
            @NonNull ThreadsDiModule threadsDiModule
    ) {
        this.pulseEnvironmentDiModule = pulseEnvironmentDiModule;
        this.threadsDiModule = threadsDiModule;
    }

    @NonNull
    public PulseEnvironment providePulseEnvironment() {
        return pulseEnvironmentDiModule.providePulseEnvironment();
    }

    @NonNull
    public HandlerWrapper provideBusinessThreadHandler() {
        return threadsDiModule.provideBusinessThreadHandler();
    }

    public long provideBaseBackoffDelayMs() {
        // Reads the base retry delay in milliseconds from the network_backoff_base_delay option;
        // the result goes through ObjectUtils.requireNonNull and is then cast to Long, so an
        // option stored as another type, such as an Integer, fails with a ClassCastException.
        return (Long) ObjectUtils.requireNonNull(providePulseEnvironment().getConfigurationOption("network_backoff_base_delay"));
    }

    public boolean shouldAddJitter() {
        // Only a Boolean TRUE turns jitter on; an absent option or a value of another type counts
        // as false, and the other flag methods here follow the same rule.
        return Boolean.TRUE.equals(providePulseEnvironment().getConfigurationOption("network_backoff_add_jitter"));
    }

    final Provider<BackoffStrategy> backoffStrategyProvider = new SingletonProvider<BackoffStrategy>() {

        @Override
        @NonNull
        public BackoffStrategy create() {
            long baseBackoffDelayMs = provideBaseBackoffDelayMs();

            // With jitter the strategy gets its own Random; without it, null is passed in place of
            // the Random.
            if (shouldAddJitter()) {
                return BackoffStrategy.create(baseBackoffDelayMs, new Random());
            } else {
                return BackoffStrategy.create(baseBackoffDelayMs, null);
            }
        }
    };

    @NonNull
    public BackoffStrategy provideBackoffStrategy() {
        return backoffStrategyProvider.get();
    }

    public boolean isAdvancedTestingEnabled() {
        return Boolean.TRUE.equals(providePulseEnvironment().getConfigurationOption("enable_advanced_testing"));
    }

    public boolean isOldAndroidApi() {
        return false;
    }

    final Provider<NetworkTaskManager> networkTaskManagerProvider = new SingletonProvider<NetworkTaskManager>() {

        @Override
        @NonNull
        public NetworkTaskManager create() {
            Context appContext = providePulseEnvironment().getApplicationContext();
            HandlerWrapper businessThreadHandler = provideBusinessThreadHandler();
            BackoffStrategy backoffStrategy = provideBackoffStrategy();

            NetworkTaskManager networkTaskManager;
            // Test mode takes precedence over the API check: enable_advanced_testing selects the
            // test manager even when isOldAndroidApi is true. Otherwise the broadcast-receiver
            // variant is chosen for an old API and the callback variant for the rest.
            if (isAdvancedTestingEnabled()) {
                networkTaskManager = new NetworkTaskManagerForTests(appContext, businessThreadHandler, backoffStrategy);
            } else if (isOldAndroidApi()) {
                networkTaskManager = new NetworkTaskManagerWithReceiver(appContext, businessThreadHandler, backoffStrategy);
            } else {
                networkTaskManager = new NetworkTaskManagerWithCallback(appContext, businessThreadHandler, backoffStrategy);
            }

            // init() starts network observation through observeNetwork, so connectivity changes
            // reach the manager only from this point; a manager built elsewhere needs the same
            // call.
            networkTaskManager.init();

            return networkTaskManager;
        }
    };

    public @NonNull NetworkTaskManager provideNetworkTaskManager() {
        return networkTaskManagerProvider.get();
    }

    @NonNull
    public String provideUserAgent() {
        return providePulseEnvironment().getDeviceProperties().getUserAgent();
    }

    final Provider<DefaultHeadersInterceptor> defaultHeadersInterceptorProvider = new SingletonProvider<DefaultHeadersInterceptor>() {

        @Override
        @NonNull
        public DefaultHeadersInterceptor create() {
            String userAgent = provideUserAgent();
            return new DefaultHeadersInterceptor(userAgent);
        }
    };

    @NonNull
    public DefaultHeadersInterceptor provideDefaultHeadersInterceptor() {
        return defaultHeadersInterceptorProvider.get();
    }

    final Provider<GzipInterceptor> gzipInterceptor = new SingletonProvider<GzipInterceptor>() {

        @Override
        @NonNull
        public GzipInterceptor create() {
            return new GzipInterceptor();
        }
    };

    @NonNull
    public GzipInterceptor provideGzipInterceptor() {
        return gzipInterceptor.get();
    }

    public boolean shouldEnableHttpLogging() {
        return Boolean.TRUE.equals(providePulseEnvironment().getConfigurationOption("enable_http_logging"));
    }

    @NonNull
    public List<Interceptor> provideNetworkInterceptors() {
        // Copies the environment's network interceptors into a fresh list, so the client builder
        // iterates this copy rather than the environment's own collection.
        return new LinkedList<Interceptor>(providePulseEnvironment().getNetworkInterceptors());
    }

    @NonNull
    public List<Interceptor> provideInterceptors() {
        List<Interceptor> result = new LinkedList<Interceptor>();

        // Application interceptors run in the order added. The default headers are set first, gzip
        // next, then the environment's own interceptors, and the HTTP logger, if enabled, last,
        // where it sees the request as the earlier interceptors left it.
        result.add(provideDefaultHeadersInterceptor());
        result.add(provideGzipInterceptor());
        result.addAll(providePulseEnvironment().getInterceptors());

        // Any failure while setting up HTTP logging is logged and otherwise ignored.
        if (shouldEnableHttpLogging()) {
            try {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                // BODY level logs the headers and bodies of requests and responses.
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                result.add(httpLoggingInterceptor);
            } catch (Throwable exception) {
                // An Exception thrown by Log.e is swallowed too, so a failed logging setup leaves
                // the interceptor list without the logger instead of failing the client build.
                try {
                    Log.e("PULSE", "Failed to enable HTTP logging", exception);
                } catch (Exception ignore) {
                }
            }
        }

        return result;
    }

    public long provideConnectTimeoutMs() {
        // Connect, read and write timeouts are each 5 seconds, that is 5000 ms, and are passed to
        // the builder in milliseconds.
        return TimeUnit.SECONDS.toMillis(5);
    }

    public long provideReadTimeoutMs() {
        return TimeUnit.SECONDS.toMillis(5);
    }

    public long provideWriteTimeoutMs() {
        return TimeUnit.SECONDS.toMillis(5);
    }

    final Provider<OkHttpClient> okHttpClientProvider = new SingletonProvider<OkHttpClient>() {

        @Override
        @NonNull
        public OkHttpClient create() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(provideConnectTimeoutMs(), TimeUnit.MILLISECONDS);
            builder.readTimeout(provideReadTimeoutMs(), TimeUnit.MILLISECONDS);
            builder.writeTimeout(provideWriteTimeoutMs(), TimeUnit.MILLISECONDS);

            // Network interceptors are added with addNetworkInterceptor and the rest with
            // addInterceptor; OkHttp runs network interceptors next to the actual connection and
            // application interceptors around the whole call.
            for (Interceptor interceptor : provideNetworkInterceptors()) {
                builder.addNetworkInterceptor(interceptor);
            }

            for (Interceptor interceptor : provideInterceptors()) {
                builder.addInterceptor(interceptor);
            }

            OkHttpClient client = builder.build();

            return client;
        }
    };

    @NonNull
    public OkHttpClient provideOkHttpClient() {
        return okHttpClientProvider.get();
    }

    final Provider<GsonConverterFactory> gsonConverterFactoryProvider = new SingletonProvider<GsonConverterFactory>() {

        @Override
        @NonNull
        public GsonConverterFactory create() {
            // Registers custom adapters for PpIdValues and IdentityResponse so Retrofit parses
            // those types through the converters; other types use Gson's default mapping.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(PpIdValues.class, new PpIdValuesConverter())
                    .registerTypeAdapter(IdentityResponse.class, new IdentityResponseConverter())
                    .create();

            return GsonConverterFactory.create(gson);
        }
    };

    @NonNull
    public GsonConverterFactory provideGsonConverterFactory() {
        return gsonConverterFactoryProvider.get();
    }
}
