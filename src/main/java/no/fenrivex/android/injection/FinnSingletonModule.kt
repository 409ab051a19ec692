/*
 * Registers app-wide dependencies in a Koin module: repositories, tracking, crash reporting,
 * network state, disk cache, resources and Rx schedulers. Singles are built once on first request
 * and shared, while factories build a new instance on every request.
 */
package no.fenrivex.android.injection

import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.networking.NetworkState
import no.fenrivex.android.search.resultpage.SearchCallbackHandler
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.EventCollectorService
import no.fenrivex.android.track.PulseTrackerConfiguration
import no.fenrivex.android.ui.resultpage.SearchCallbackHandlerImpl
import no.fenrivex.android.util.AndroidResourceProvider
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.android.util.crashes.CrashReportingDelegate
import no.fenrivex.androidutils.rx.RxSchedulers
import no.fenrivex.androidutils.rx.RxSchedulersImpl
import no.fenrivex.transactiontorget.TjtRepository
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val finnSingletonModule = module {
    // Misc
    single { TjtRepository(get(), get(), get()) }
    factory { CompanyProfileUseCase(get()) }
    // Needs a Retrofit registered under the "web-nocache" qualifier, otherwise resolving this
    // fails when first requested.
    single { get<Retrofit>(named("web-nocache")).create(EventCollectorService::class.java) }
    // singleOf fills the constructor arguments of EventCollector by type from this container.
    singleOf(::EventCollector)

    single {
        // Lambdas read the version each time they are invoked, not when the single is built.
        val buildInfoProvider = { "no.fenrivex.android-${AppVersion.getVersionName()}" }
        val packageNameProvider = { AppVersion.getPackageName() }
        PulseTrackerConfiguration(buildInfoProvider, packageNameProvider)
    }

    // Dependencies
    single<Interceptor?>(named("flipper")) { null }
    // Registers the existing object itself, so every injection gets that one instance.
    single { CrashReportingDelegate }
    single { NetworkState }
    // androidApplication() throws unless Koin was started with an Android context.
    single { CacheProvider.getDiskLruCache(androidApplication()) }

    // Util
    factory { AndroidResourceProvider(get()) } bind ResourceProvider::class

    // MainNav
    single { SearchCallbackHandlerImpl() } bind SearchCallbackHandler::class

    // Bound as RxSchedulers, so consumers must request the interface, not RxSchedulersImpl.
    single<RxSchedulers> { RxSchedulersImpl() }
}
