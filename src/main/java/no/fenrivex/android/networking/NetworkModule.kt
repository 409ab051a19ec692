/*
 * Builds the app's Retrofit instances through Koin, one named singleton per backend base URL. Each
 * named Retrofit takes a fresh Retrofit.Builder from the factory, which carries the shared
 * OkHttpClient singleton and the adapter and converter stack. The web-nocache instance swaps in a
 * second client built without a disk cache. buildOkHttpClient resolves dependencies from the Koin
 * scope, and okHttpClient fixes the interceptor order and registers the finished client with
 * CacheControl.
 */
package no.fenrivex.android.networking

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.skydoves.retrofit.adapters.arrow.EitherCallAdapterFactory
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.IsTest
import no.fenrivex.android.UnleashService
import no.fenrivex.androidprivacy.consent.ConsentStore
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.json.JacksonConverterFactory
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

val networkModule = module {

    single(named("default")) {
        get<Retrofit.Builder>().baseUrl(AppEnvironment.apiServer).build()
    }

    // This builds its own client rather than using the shared singleton, so it is registered with
    // CacheControl separately.
    single(named("web-nocache")) {
        get<Retrofit.Builder>()
            .client(buildOkHttpClient(true))
            .baseUrl(AppEnvironment.webServer).build()
    }

    single(named("gw")) {
        get<Retrofit.Builder>().baseUrl(AppEnvironment.gwServer).build()
    }

    single(named("adinput")) {
        get<Retrofit.Builder>().baseUrl(AppEnvironment.adinputApiServer).build()
    }

    // Unleash requests go to gwServer through the shared client and all its interceptors.
    single<UnleashService> { get<Retrofit>(named("gw")).create(UnleashService::class.java) }

    // No flipper interceptor is provided in this build
    single<Interceptor?>(named("flipper")) {
        get<IsTest>()
        null
    }

    single { CacheProvider.getDiskLruCache(androidApplication()) }

    singleOf(::CacheControl)

    singleOf(::HttpUserAgent)

    // BODY level logs full request and response bodies, so it is created only in debug builds.
    single<HttpLoggingInterceptor?> {
        if (AppEnvironment.isDebug()) {
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        } else {
            null
        }
    }

    single {
        buildOkHttpClient()
    }

    // This is a factory, not a single, because the builder is mutable, and a shared one would
    // carry one named instance's client or base URL into the next. Retrofit tries factories in the
    // order they are added, so Scalars handles String and primitive bodies before Jackson sees
    // them.
    factory {
        Retrofit.Builder()
            .client(get<OkHttpClient>())
            .addCallAdapterFactory(RxThreadingCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(EitherCallAdapterFactory.create())
            .addConverterFactory(JacksonConverterFactory())
    }
}

/**
 * Koin must also hold a named logout Interceptor, SpidInfo, FlavorTypeProvider and ConsentStore,
 * or resolution fails. disableCache defaults to false, which gives the shared cached client.
 */
fun Scope.buildOkHttpClient(disableCache: Boolean = false): OkHttpClient {
    return okHttpClient(
        httpUserAgent = get(),
        // The single is null outside debug, and Koin throws on resolving a null single.
        httpLoggingInterceptor = if (AppEnvironment.isDebug()) get() else null,
        logoutInterceptor = get(named("logout")),
        flipperInterceptor = when {
            get<IsTest>().invoke() -> null
            else -> null
        },
        cacheControl = get(),
        applicationContext = androidContext(),
        spidInfo = get(),
        disableCache = disableCache,
        flavorTypeProvider = get(),
        consentStore = get()
    )
}

fun okHttpClient(
    httpUserAgent: HttpUserAgent,
    httpLoggingInterceptor: HttpLoggingInterceptor?,
    logoutInterceptor: Interceptor,
    flipperInterceptor: Interceptor?,
    cacheControl: CacheControl,
    applicationContext: Context,
    spidInfo: SpidInfo,
    disableCache: Boolean,
    flavorTypeProvider: FlavorTypeProvider,
    consentStore: ConsentStore
): OkHttpClient {
    // 100 * 1024 * 1024 = 104,857,600 bytes under cacheDir/okhttp. When the cache is disabled,
    // UpgradeRequiredInterceptor also receives null.
    val okHttpCache = if (disableCache) null else Cache(File(applicationContext.cacheDir, "okhttp"), 100 * 1024 * 1024L)
    // Application interceptors (logout, upgrade, then Chucker and flipper when present) run once
    // per call, in the order they are added. Network interceptors run for each network request,
    // including redirects, and are skipped on cache hits.
    val builder = OkHttpClient.Builder()
        .connectTimeout(10000L, TimeUnit.MILLISECONDS)
        .readTimeout(60000L, TimeUnit.MILLISECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
        .cache(okHttpCache)
        .addNetworkInterceptor(
            GeneralHeaderInterceptor(
                userAgent = httpUserAgent,
                loginState = spidInfo,
                flavorTypeProvider = flavorTypeProvider,
                consentStore = consentStore,
            ),
        )
        .addInterceptor(logoutInterceptor)
        .addInterceptor(UpgradeRequiredInterceptor(applicationContext, okHttpCache))
    if (Feature.CHUCKER_NETWORK_INSPECTOR.isSupported()) {
        builder.addInterceptor(ChuckerInterceptor(applicationContext))
    }
    builder.addNetworkInterceptor(HmacSigningInterceptor())
    // Logging is added after the header and HMAC interceptors, so it records requests as those
    // interceptors have changed them.
    httpLoggingInterceptor?.let { builder.addNetworkInterceptor(it) }
    flipperInterceptor?.let { builder.addInterceptor(it) }
    val okHttpClient = builder.build()
    // Every client built here, including each web-nocache one, is passed to CacheControl before it
    // is returned.
    cacheControl.add(okHttpClient)
    return okHttpClient
}
