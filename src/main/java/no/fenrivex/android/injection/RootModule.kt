/*
 * Declares a Koin module that binds the app's implementations to shared interfaces. Most entries
 * are factories, so each injection builds a fresh instance. Singles are shared by the whole app.
 * The bottom bar manager lives in the MainActivity scope, so it is shared within one activity
 * instance and released with it. Arguments pulled with get() must have matching definitions in the
 * loaded modules.
 */
package no.fenrivex.android.injection

import com.oblera.nmp.deeplinks.IntentHandler
import com.oblera.nmp.sharedobjectpage.FinnTrackingContextTracker
import com.oblera.nmp.sharedobjectpage.TrackingContextTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.adinput.notification.AdInputNotificationBuilder
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.adinput.FinnAdInputNotificationBuilder
import no.fenrivex.android.adinput.FinnRecommerceAdInputConfig
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.android.bottombar.ui.BottomNavigationImageLoader
import no.fenrivex.android.bottombar.ui.FinnBottomBarManager
import no.fenrivex.android.deeplinks.FinnFavoritesIntentHandler
import no.fenrivex.android.deeplinks.FinnMyPageIntentHandler
import no.fenrivex.android.mypage.FinnMyPageItemSource
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.push.notificationtypes.NotificationTypesProvider
import no.fenrivex.android.sdk.ImageCDNUtil
import no.fenrivex.android.search.resultpage.FinnResultPageBottomBarSizeProvider
import no.fenrivex.android.search.resultpage.ResultPageBottomBarSizeProvider
import no.fenrivex.android.ui.homepage.MainActivity
import no.fenrivex.android.ui.masterdetails.MasterDetailsManagerImpl
import no.fenrivex.android.ui.util.FinnTooltipStorage
import no.fenrivex.android.ui.util.FinnTooltips
import no.fenrivex.android.ui.util.camera.UploadImageQueryHandler
import no.fenrivex.android.util.AccelerometerEventPublisher
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.androidprivacy.consent.ConsentManager
import no.fenrivex.androidprivacy.consent.ConsentStore
import no.fenrivex.androidprivacy.consent.Consents
import no.fenrivex.braze.BrazeRegistrar
import no.fenrivex.braze.FinnBrazeRegistrar
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.mypage.MyPageItemSource
import no.fenrivex.recommerce.adinput.RecommerceAdInputConfig
import no.fenrivex.stories.StoriesRepository
import no.fenrivex.stories.StoriesRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val rootModule = module {

    // Every resolution returns the same instance, and its invoke() always answers true.
    single<IsLegendary> { object : IsLegendary {
        override operator fun invoke(): Boolean {
            return true
        }
    } }

    // This is the source of the flavor that get() supplies to the date formatter below.
    factory { Flavor.FINN }
    // This relies on androidContext() being set when Koin starts; otherwise resolving the
    // formatter fails.
    factory { NmpDateFormatter(
            flavor = get(),
            androidResources = androidContext().resources
        ) }
    factoryOf(::FinnIntentFactory) bind IntentFactory::class
    // Two definitions are bound to IntentHandler here, and getAll<IntentHandler>() returns both of
    // them.
    factoryOf(::FinnFavoritesIntentHandler) bind IntentHandler::class
    factoryOf(::FinnMyPageIntentHandler) bind IntentHandler::class
    factoryOf(::FinnMyPageItemSource) bind MyPageItemSource::class
    factoryOf(::FinnAdInputNotificationBuilder) bind AdInputNotificationBuilder::class
    factoryOf(::FinnResultPageBottomBarSizeProvider) bind ResultPageBottomBarSizeProvider::class
    factoryOf(::FinnTrackingContextTracker) bind TrackingContextTracker::class
    factoryOf(::BottomNavigationImageLoader)

    // Koin resolves both constructor arguments by the parameter types FinnBrazeRegistrar declares.
    factory { FinnBrazeRegistrar(get(), get()) } bind BrazeRegistrar::class

    // Here setters discard their input and sourcePointUUID is always null. Each read of consents
    // builds a new flow holding default Consents, so collectors never see a change.
    factory {
        object : ConsentStore {
            override fun setConsent(consents: Consents) {
                // no-op
            }

            override fun setSourcePointUUID(value: String) {
                // no-op
            }

            override val sourcePointUUID: String?
                get() = null
            override val consents: StateFlow<Consents>
                get() = MutableStateFlow(Consents())
        }
    } bind ConsentStore::class

    // Because ConsentManager is a single, the ConsentStore factory above is asked only once, when
    // the manager is first created.
    singleOf(::ConsentManager)

    // FinnNotificationTypeProvider is used as a single object, so every caller shares it.
    single<NotificationTypesProvider> { FinnNotificationTypeProvider }
    factory<MasterDetailsManager> {
        MasterDetailsManagerImpl(androidContext())
    }
    factory<StoriesRepository> {
        StoriesRepositoryImpl(get())
    }
    factory<RecommerceAdInputConfig> {
        FinnRecommerceAdInputConfig()
    }
    // A FinnBottomBarManager exists only inside a MainActivity scope. Resolving BottomBarManager
    // from outside such a scope has no definition to use.
    scope<MainActivity> {
        scopedOf(::FinnBottomBarManager) bind BottomBarManager::class
    }
    single<UploadImageQueryHandler> { UploadImageQueryHandler(get(), get()) }
    single { ImageCDNUtil(get()) }
    // AssertUtils is used as an object, so the binding hands out that one shared instance.
    single<IAssertUtils> { AssertUtils }

    // The canShowPulseUnicorn() flag is read once, when the single is first created, and never
    // checked again afterwards.
    single { AccelerometerEventPublisher(androidContext(), AppEnvironment.canShowPulseUnicorn()) }
    // Each injection builds a new FinnTooltipStorage, so instances share only what the storage
    // itself persists.
    factoryOf(::FinnTooltipStorage)
    factoryOf(::FinnTooltips)
}
