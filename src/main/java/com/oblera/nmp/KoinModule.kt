/*
 * Builds the app's Koin dependency graph: allModules is the list handed to Koin, made of one
 * inline module of app-wide bindings followed by the feature modules imported above. The inline
 * module maps interfaces to concrete classes and picks some implementations from the build flavor
 * or a feature flag. It also wires push-notification handling by routing messages and types to
 * four notification singletons. Definitions are resolved lazily, so each get() inside a lambda
 * runs when that definition is first requested, and a missing dependency fails at that moment
 * rather than when the list is loaded. Definitions that call androidContext(), or ask for Context
 * or Application, need the Android context to have been given to Koin when it starts.
 */
package com.oblera.nmp

import android.app.Application
import android.content.Context

import com.oblera.com.popup.PopupController
import com.oblera.nmp.adinput.NmpAdInputNotificationBuilder
import com.oblera.nmp.android.log.finnLogModule
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.di.categoriesExplorerModule
import com.oblera.nmp.categoriesexplorer.integration.CategoriesExplorerFacade
import com.oblera.nmp.deeplinks.IntentHandler
import com.oblera.nmp.deeplinks.NmpFavoritesIntentHandler
import com.oblera.nmp.deeplinks.NmpMyPageIntentHandler
import com.oblera.nmp.flavor.NmpFlavorTypeProvider
import com.oblera.nmp.follow.data.di.followDataModule
import com.oblera.nmp.follow.page.di.followPageModule
import com.oblera.nmp.foundation.adinput.foundationAdInputModule
import com.oblera.nmp.foundation.adinput.entrypoints.adInputEntryModule
import com.oblera.nmp.foundation.adinput.notification.AdInputNotificationBuilder
import com.oblera.nmp.foundation.advertising.advertisingModule
import com.oblera.nmp.foundation.amplitude.amplitudeModule
import com.oblera.nmp.foundation.itempage.itemPageModule
import com.oblera.nmp.foundation.search.foundationSearchModule
import com.oblera.nmp.foundation.search.resultpage.NmpResultPageBottomBarSizeProvider
import com.oblera.nmp.foundation.search.resultpage.ResultPageBottomBarSizeProvider
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import com.oblera.nmp.frontpage.data.recommendations.RecommendationsService
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsResultConverter
import com.oblera.nmp.frontpage.di.frontpageModule
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyMobilityRepository
import com.oblera.nmp.frontpage.domain.datainterfaces.TransactionJourneyRecommerceRepository
import com.oblera.nmp.frontpage.integration.FrontPageFacade
import com.oblera.nmp.growth.rewardsModule
import com.oblera.nmp.inputvalidation.phoneValidatorModule
import com.oblera.nmp.integration.SearchScreenShowFiltersDeciderImpl
import com.oblera.nmp.integration.frontpage.RecommendationsRepositoryImpl
import com.oblera.nmp.integration.frontpage.SavedSearchesPreviewRepositoryImpl
import com.oblera.nmp.integration.frontpage.TransactionJourneyMobilityMuteRepositoryImpl
import com.oblera.nmp.integration.frontpage.TransactionJourneyMobilityRepositoryImpl
import com.oblera.nmp.integration.frontpage.TransactionJourneyRecommerceMuteRepositoryImpl
import com.oblera.nmp.integration.frontpage.TransactionJourneyRecommerceRepositoryImpl
import com.oblera.nmp.job.itempage.jobItemPageModule
import com.oblera.nmp.job.search.jobSearchModule
import com.oblera.nmp.job.search.smartsearch.jobSmartSearchModule
import com.oblera.nmp.kyc.kycModule
import com.oblera.nmp.masterdetails.MasterDetailsManagerImpl
import com.oblera.nmp.mobility.adinput.mobilityAdInputModule
import com.oblera.nmp.mobility.itempage.mobilityObjectPageModule
import com.oblera.nmp.mobility.landingpage.mobilityLandingPageModule
import com.oblera.nmp.mobility.search.mobilitySearchModule
import no.fenrivex.android.search.resultpage.SearchCallbackHandler
import com.oblera.nmp.mobility.tjm.shared.mobilityTjmSharedModule
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.LegacySalesProcessService
import com.oblera.nmp.mobility.transaction.mobilityTransactionProcessModule
import com.oblera.nmp.notifications.NmpIntentFactory
import com.oblera.nmp.onboarding.onBoardingModule
import com.oblera.nmp.onboarding.OnboardingStorage
import com.oblera.nmp.onboarding.OnboardingStorageImpl
import com.oblera.nmp.realestate.adinput.realEstateAdInputModule
import com.oblera.nmp.realestate.itempage.realestateObjectPageModule
import no.fenrivex.objectpage.objectPageModule
import com.oblera.nmp.realestate.search.realEstateSearchModule
import com.oblera.nmp.recommerce.search.recommerceSearchModule
import com.oblera.nmp.recommerce.shopprofile.koin.recommerceShopProfilePageModule
import com.oblera.nmp.remoteconfig.FirebaseRemoteConfigController
import com.oblera.nmp.remoteconfig.HandbrakeRemoteConfigParser
import com.oblera.nmp.reviewmanager.NmpReviewManager
import com.oblera.nmp.reviewmanager.NmpReviewManagerImpl
import com.oblera.nmp.savedsearchdata.savedSearchDataModule
import com.oblera.nmp.savedsearches.savedSearchModule
import com.oblera.nmp.sharedobjectpage.NmpTrackingContextTracker
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.TrackingContextTracker
import no.fenrivex.android.ui.resultpage.SearchCallbackHandlerImpl
import com.oblera.nmp.trust.injection.trustDataModule
import com.oblera.nmp.warp.warpModule
import com.squareup.sqlbrite2.SqlBrite
import com.talvimex.communication.convopicker.di.convoPickerModule
import com.talvimex.notificationpermission.di.notificationPermissionModule

import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

import no.fenrivex.loginModule
import no.fenrivex.adinput.adInputModule
import no.fenrivex.adinput.legacyAdInputModule
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.android.IsTest
import no.fenrivex.android.auth.authModule
import no.fenrivex.android.auth.VerificationManager
import no.fenrivex.android.bottombar.bottomBarModule
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.android.bottombar.ui.BottomNavigationImageLoader
import no.fenrivex.android.candidateprofile.candidateProfileModule
import no.fenrivex.android.consent.consentModule
import no.fenrivex.android.favorites.favoritesModule
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.masterdetail.MasterDetailViewModel
import no.fenrivex.android.navigation.masterdetail.MasterDetailsFactory
import no.fenrivex.android.networking.FlavorTypeProvider
import no.fenrivex.android.networking.networkModule
import no.fenrivex.android.notifications.IntentFactory
import no.fenrivex.android.notifications.injection.notificationModule
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushNotificationsDb
import no.fenrivex.android.notifications.push.notificationtypes.GenericNotification
import no.fenrivex.android.notifications.push.notificationtypes.NotificationMapper
import no.fenrivex.android.notifications.push.notificationtypes.NotificationResolver
import no.fenrivex.android.notifications.push.notificationtypes.PriceChangedNotification
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage
import no.fenrivex.android.notifications.push.notificationtypes.SavedSearchNotification
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.profile.profileModule
import no.fenrivex.android.recommendations.DiscoverUrlResolver
import no.fenrivex.android.recommendations.recommendationsModule
import no.fenrivex.android.sdk.imageLoaderModule
import no.fenrivex.android.track.ApplicationLaunchEventController
import no.fenrivex.android.track.trackingModule
import no.fenrivex.android.track.pulse.PulseEnvironmentId
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.ui.globalsearch.globalSearchModule
import no.fenrivex.android.util.AccelerometerEventPublisher
import no.fenrivex.android.util.AndroidResourceProvider
import no.fenrivex.android.util.NotificationPermissionStorage
import no.fenrivex.android.util.PostNotificationPermissionHelper
import no.fenrivex.android.util.PostNotificationPermissionHelperImpl
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.androidprivacy.consent.ConsentManager
import no.fenrivex.androidprivacy.consent.ConsentManagerImpl
import no.fenrivex.androidprivacy.consent.ConsentManagerService
import no.fenrivex.androidprivacy.consent.ConsentStore
import no.fenrivex.androidprivacy.consent.ConsentStoreImpl
import no.fenrivex.androidutils.FileDownloader
import no.fenrivex.androidutils.rx.RxSchedulers
import no.fenrivex.androidutils.rx.RxSchedulersImpl
import no.fenrivex.authdata.LoginState
import no.fenrivex.bap.koin.nmpRecommerceObjectPageModule
import no.fenrivex.bapexplore.koin.bapExploreModule
import no.fenrivex.bottomsheetfilter.bottomSheetFilterModule
import no.fenrivex.braze.brazeModule
import no.fenrivex.braze.BrazeRegistrar
import no.fenrivex.braze.BrazeRegistrarFactory
import no.fenrivex.broadcast.broadcastModule
import no.fenrivex.camera.cameraModule
import no.fenrivex.camera.utils.UploadImageQueryHandler
import no.fenrivex.dbcommon.DbHelper
import no.fenrivex.dbcommon.dbModule
import no.fenrivex.favorites.data.favoritesDataModule
import no.fenrivex.favorites.ui.favoritesUiComponentsModule
import no.fenrivex.finance.financeModule
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.jobapply.jobApplyModule
import no.fenrivex.messaging.di.messagingModule
import no.fenrivex.messaging.notification.MessagingNotification
import no.fenrivex.mypage.MyPageItemSource
import no.fenrivex.mypage.myPageModule
import no.fenrivex.notificationcenter.notificationCenterModule
import no.fenrivex.objectpage.gallery.galleryModule
import no.fenrivex.poimap.poiMapModule
import no.fenrivex.promotions.promotionsModule
import no.fenrivex.realestate.page.realestateModule
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommerce.adinput.recommerceAdinputModule
import no.fenrivex.recommerce.camera.recommerceCameraModule
import no.fenrivex.reportad.reportAdModule
import no.fenrivex.searchdata.searchDataModule
import no.fenrivex.searchutils.SearchScreenShowFiltersDecider
import no.fenrivex.storage.storageModule
import no.fenrivex.storage.UserPreferences
import no.fenrivex.stories.MuteStoriesRepositoryImpl
import no.fenrivex.stories.storiesModule
import no.fenrivex.stories.StoriesRepository
import no.fenrivex.stories.StoriesRepositoryImpl
import no.fenrivex.suggestions.koin.suggestionsModule
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.transactionTorgetModule
import no.fenrivex.transactionmotor.transactionMotorModule
import no.fenrivex.trust.trustModule
import no.fenrivex.trustcomponent.component.koin.trustComponentModule
import no.fenrivex.userdata.userDataModule
import no.fenrivex.userdata.UserProfileRepository
import no.fenrivex.users.userModule

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin loads every entry of this list; the inline module below holds the app's own bindings. A
 * single definition is created once, on first lookup, and kept for the life of the Koin container;
 * a factory definition builds a new instance on every lookup.
 */
val allModules: List<Module> = listOf(
    module {
        // IsTest is built from a lambda that always returns false; FirebaseRemoteConfigController
        // and ConsentManagerImpl below receive it through get().
        factory<IsTest> { IsTest { false } }
        // The flavor that the build config names.
        // NmpDateFormatter, PopupController and anything else that asks for Flavor receive this
        // value.
        factory<Flavor> { Flavor.fromBuildConfig() }
        // A factory, so each caller gets its own formatter, built from the Flavor binding above
        // and the resources of the Android context.
        factory { NmpDateFormatter(flavor = get(), resources = androidContext().resources) }
        // A new parser for each lookup; it takes no dependencies.
        factory { HandbrakeRemoteConfigParser() }
        // The three untyped get() calls are resolved from the constructor's parameter types when
        // the controller is first requested, and that one controller is shared afterwards.
        single { FirebaseRemoteConfigController(get(), get(), get(), isTest = get()) }
        // Bound as SearchCallbackHandler so callers look it up by the interface; being a single,
        // everyone who asks shares the same handler.
        single<SearchCallbackHandler> { SearchCallbackHandlerImpl() }
        // A new MasterDetailsManagerImpl is created for each lookup, each holding the context from
        // androidContext().
        factory<MasterDetailsManager> { MasterDetailsManagerImpl(androidContext()) }
        // One FileDownloader for the whole app, built with the Android context.
        single { FileDownloader(androidContext()) }

        // This is chosen from the build flavor, as the Flavor bound above is.
        // Only FINN gets the real repository; the other flavors get the mute one. Adding a Flavor
        // value makes this when non-exhaustive.
        single<StoriesRepository> {
            // The flavor is read with Flavor.fromBuildConfig() directly, not through the Flavor
            // definition above, so overriding that definition does not change this choice. Since
            // this is a single, the choice is made once, at first lookup.
            when (Flavor.fromBuildConfig()) {
                // StoriesRepositoryImpl takes two dependencies resolved by type;
                // SavedSearchesPreviewRepositoryImpl further down receives whichever repository
                // this branch picks.
                Flavor.FINN -> StoriesRepositoryImpl(get(), get())
                Flavor.TORI,
                Flavor.DBA,
                Flavor.BLOCKET,
                    -> MuteStoriesRepositoryImpl()
            }
        }
        // Dispatches a push message to its handler by subtype: Generic, Inbox, PriceChange and
        // SavedSearch each go to one of the notification singletons declared below. The get()
        // calls run inside the lambda, so the handler is looked up on each message, but being
        // singles they return the same instance every time.
        single<NotificationResolver> {
            NotificationResolver { context, pushMessage ->
                when (pushMessage) {
                    is PushMessage.Generic -> get<GenericNotification>().execute(context, pushMessage)
                    is PushMessage.Inbox -> get<MessagingNotification>().execute(context, pushMessage)
                    is PushMessage.PriceChange -> get<PriceChangedNotification>().execute(context, pushMessage)
                    is PushMessage.SavedSearch -> get<SavedSearchNotification>().execute(context, pushMessage)
                }
            }
        }
        // Maps a NotificationType to the same handler objects the resolver uses, so a type and its
        // push message reach one instance. For example, NotificationType.FINNBOX yields the
        // MessagingNotification single.
        single<NotificationMapper> {
            NotificationMapper { notificationType ->
                when (notificationType) {
                    NotificationType.GENERIC -> get<GenericNotification>()
                    NotificationType.FINNBOX -> get<MessagingNotification>()
                    NotificationType.PRICECHANGED -> get<PriceChangedNotification>()
                    // Any NotificationType other than these four falls to the else branch and
                    // throws IllegalArgumentException with the type in its message, so callers
                    // must pass one of these four.
                    NotificationType.SAVEDSEARCH -> get<SavedSearchNotification>()
                    else -> throw IllegalArgumentException("Unknown notification type: $notificationType")
                }
            }
        }
        // The four handlers are singles, so the resolver and the mapper above share one instance
        // of each.
        single { GenericNotification() }
        single { MessagingNotification() }
        single { PriceChangedNotification() }
        single { SavedSearchNotification() }
        // The legacy push table (DbHelper's "push"), which the receivers of the notifications' actions clear.
        single { PushNotificationsDb(get(), SqlBrite.Builder().build().wrapDatabaseHelper(get<DbHelper>(), Schedulers.io()), get()) }
        // NmpFlavorTypeProvider is referenced as an object, so the same instance serves every
        // lookup.
        single<FlavorTypeProvider> { NmpFlavorTypeProvider }
        // Each lookup, by the class or by ResourceProvider, builds a new AndroidResourceProvider
        // with its one dependency resolved by type.
        factory { AndroidResourceProvider(get()) } bind ResourceProvider::class
        factory { NmpResultPageBottomBarSizeProvider() } bind ResultPageBottomBarSizeProvider::class
        // Each tracker gets the ObjectPageEventCollector that Koin resolves at the moment this
        // factory runs.
        factory { NmpTrackingContextTracker(get<ObjectPageEventCollector>()) } bind TrackingContextTracker::class
        factory { BottomNavigationImageLoader(get<UserProfileRepository>(), get<LoginState>()) }
        single { UploadImageQueryHandler(get<OkHttpClient>(), get<Context>()) }
        // Onboarding state goes through UserPreferences; a fresh wrapper is created per lookup,
        // while the preferences it wraps come from their own definition.
        factory { OnboardingStorageImpl(get<UserPreferences>()) } bind OnboardingStorage::class
        factory<BrazeRegistrar> {
            // The registrar is created from the build's flavor. Because this is a factory, a
            // new registrar is created on every lookup.
            BrazeRegistrarFactory(get(), get()).create(Flavor.fromBuildConfig())
        } bind BrazeRegistrar::class
        // Definitions in this block live as long as an NmpActivity scope: each activity scope gets
        // its own NmpBottomBarManager, looked up as BottomBarManager, and drops it when that scope
        // closes.
        scope<NmpActivity> {
            scoped { NmpBottomBarManager() } bind BottomBarManager::class
        }
        single { UploadImageQueryHandler(get<OkHttpClient>(), get<Context>()) }
        single { BottomNavigationImageLoader(get<UserProfileRepository>(), get<LoginState>()) }
        // ConsentStoreImpl keeps its state in preferences made by createConsentPreferences from
        // the Context, and also takes the Application, so an Application must be registered with
        // Koin or this lookup fails.
        single {
            ConsentStoreImpl(ConsentStoreImpl.createConsentPreferences(get<Context>()), get<Application>())
        } bind ConsentStore::class
        // Consent service is created from the gateway Retrofit instance
        single<ConsentManagerService> { get<Retrofit>(named("gw")).create(ConsentManagerService::class.java) }
        // One ConsentManagerImpl shared app-wide, combining the store above, the login state, the
        // consent service built from the named Retrofit and the IsTest flag, which is always false
        // here.
        single {
            ConsentManagerImpl(
                get<Context>(),
                get<ConsentStore>(),
                get<LoginState>(),
                get<ConsentManagerService>(),
                get<IsTest>(),
            )
        } bind ConsentManager::class
        // A single, so every consumer uses one RxSchedulersImpl.
        single<RxSchedulers> { RxSchedulersImpl() }
        // Both intent handlers here bind IntentHandler, so Koin's getAll<IntentHandler>() returns
        // one of each, made fresh since these are factories.
        factory { NmpFavoritesIntentHandler() } bind IntentHandler::class
        // NmpMyPageIntentHandler needs a VerificationManager, resolved whenever this factory runs.
        factory { NmpMyPageIntentHandler(get<VerificationManager>()) } bind IntentHandler::class
        factory { NmpMyPagesItemSource() } bind MyPageItemSource::class
        factory { NmpIntentFactory() } bind IntentFactory::class
        // Builds the notification builder from a Context, a new one per lookup.
        factory { NmpAdInputNotificationBuilder(get<Context>()) } bind AdInputNotificationBuilder::class
        // canShowPulseUnicorn() is evaluated once, when this single is first created; later
        // changes in what it returns do not reach the publisher.
        single { AccelerometerEventPublisher(androidContext(), AppEnvironment.canShowPulseUnicorn()) }
        // AssertUtils is an object bound as IAssertUtils, so lookups by the interface return that
        // object.
        single<IAssertUtils> { AssertUtils }
        // One review manager for the app, built on the Android context.
        single<NmpReviewManager> { NmpReviewManagerImpl(androidContext()) }
        // Declared with Koin's viewModel DSL: the instance is kept by the owner's ViewModelStore,
        // so it survives configuration changes and each owner gets its own. Its six arguments,
        // including the Android context, are resolved when the view model is created.
        viewModel {
            NmpActivityViewModel(
                get<FrontPageFacade>(),
                get<CategoriesExplorerFacade>(),
                get<NotificationTracking>(),
                androidContext(),
                get<UserPreferences>(),
                get<NmpLogWrapper>(),
            )
        }
        // A factory, so each caller gets a new PopupController; its flavor comes from the Flavor
        // definition, unlike the repositories below that call Flavor.fromBuildConfig() themselves.
        factory {
            PopupController(
                get<ConsentManager>(),
                get<OnboardingStorage>(),
                get<LoginState>(),
                get<PostNotificationPermissionHelper>(),
                flavor = get<Flavor>(),
            )
        }
        // NotificationPermissionStorage is a factory, but the single helper below asks for it
        // once, so the helper keeps the storage it got at creation.
        factory { NotificationPermissionStorage(androidContext()) }
        single {
            PostNotificationPermissionHelperImpl(get<NotificationPermissionStorage>())
        } bind PostNotificationPermissionHelper::class
        // One launch-event controller for the app, using the PulseTrackerProvider resolved when it
        // is created.
        single { ApplicationLaunchEventController(get<PulseTrackerProvider>()) }
        // MasterDetailsFactoryImpl takes no dependencies; each lookup of MasterDetailsFactory gets
        // a new one.
        factory { MasterDetailsFactoryImpl() } bind MasterDetailsFactory::class
        // MasterDetailViewModel has no constructor arguments; like NmpActivityViewModel it is kept
        // per ViewModelStore owner.
        viewModel { MasterDetailViewModel() }
        // The preview repository reads from the StoriesRepository single, so on TORI, DBA and
        // BLOCKET it wraps MuteStoriesRepositoryImpl.
        single { SavedSearchesPreviewRepositoryImpl(get<StoriesRepository>()) } bind SavedSearchesPreviewRepository::class
        // A new decider per lookup, reached through SearchScreenShowFiltersDecider.
        factory { SearchScreenShowFiltersDeciderImpl() } bind SearchScreenShowFiltersDecider::class
        // Unlike the mobility repository below, the real recommerce repository serves FINN, TORI
        // and DBA; only BLOCKET gets the mute one, which still takes the log wrapper. The flavor
        // is read from the build config directly and fixed at first lookup.
        single<TransactionJourneyRecommerceRepository> {
            when (Flavor.fromBuildConfig()) {
                Flavor.FINN,
                Flavor.TORI,
                Flavor.DBA,
                    -> TransactionJourneyRecommerceRepositoryImpl(get<TjtRepository>(), nmpLogWrapper = get<NmpLogWrapper>())
                Flavor.BLOCKET -> TransactionJourneyRecommerceMuteRepositoryImpl(get<NmpLogWrapper>())
            }
        } bind TransactionJourneyRecommerceRepository::class
        // Only FINN gets TransactionJourneyMobilityRepositoryImpl, which works through
        // LegacySalesProcessService; TORI, DBA and BLOCKET get the mute implementation with just
        // the log wrapper.
        single<TransactionJourneyMobilityRepository> {
            when (Flavor.fromBuildConfig()) {
                Flavor.FINN -> TransactionJourneyMobilityRepositoryImpl(
                    get<LegacySalesProcessService>(),
                    nmpLogWrapper = get<NmpLogWrapper>(),
                )
                Flavor.TORI,
                Flavor.DBA,
                Flavor.BLOCKET,
                    -> TransactionJourneyMobilityMuteRepositoryImpl(get<NmpLogWrapper>())
            }
        } bind TransactionJourneyMobilityRepository::class
        // The implementation is picked once, on first lookup, from the feature flag; because this
        // is a single, the flag is not checked again, so a later change takes effect only in a new
        // Koin container.
        single<RecommendationsRepository> {
            if (Feature.FRONTPAGE_CONTENT_FEED_API_V0_KILLSWITCH.isSupported()) {
                // When the flag is supported: the RecommendationsRepositoryImpl imported from the
                // integration package, built on DiscoverRepository and DiscoverUrlResolver.
                RecommendationsRepositoryImpl(
                    get<DiscoverRepository>(),
                    get<DiscoverUrlResolver>(),
                    get<NmpLogWrapper>(),
                )
            } else {
                // Otherwise the frontpage data-package class of the same name, written fully
                // qualified because the imported name refers to the integration one; it takes
                // RecommendationsService, the Pulse environment id and a result converter.
                com.oblera.nmp.frontpage.data.recommendations.RecommendationsRepositoryImpl(
                    get<RecommendationsService>(),
                    get<PulseEnvironmentId>(),
                    get<RecommendationsResultConverter>(),
                    get<NmpLogWrapper>(),
                )
            }
        }
        // A single, so every lookup shares one instance of the holder.
        single { SplashScreenShownStateHolder() }
    },
    flavorSpecificModule,
    bottomBarModule,
    globalSearchModule,
    trackingModule,
    imageLoaderModule,
    networkModule,
    storiesModule,
    authModule,
    recommendationsModule,
    favoritesModule,
    favoritesDataModule,
    favoritesUiComponentsModule,
    followDataModule,
    followPageModule,
    nmpNavigationModule,
    dbModule,
    storageModule,
    promotionsModule,
    searchDataModule,
    savedSearchModule,
    savedSearchDataModule,
    advertisingModule,
    consentModule,
    categoriesExplorerModule,
    onBoardingModule,
    finnLogModule,
    servicesModule,
    itemPageModule,
    objectPageModule,
    realestateObjectPageModule,
    mobilityTjmSharedModule,
    mobilityObjectPageModule,
    mobilityTransactionProcessModule,
    financeModule,
    bottomSheetFilterModule,
    broadcastModule,
    transactionTorgetModule,
    transactionMotorModule,
    nmpRecommerceObjectPageModule,
    userDataModule,
    followDataModule,
    amplitudeModule,
    suggestionsModule,
    bapExploreModule,
    userDataModule,
    notificationModule,
    notificationCenterModule,
    myPageModule,
    frontpageModule,
    adInputModule,
    foundationAdInputModule,
    recommerceAdinputModule,
    mobilityAdInputModule,
    realEstateAdInputModule,
    legacyAdInputModule,
    adInputEntryModule,
    trustComponentModule,
    trustModule,
    trustDataModule,
    profileModule,
    loginModule,
    cameraModule,
    reportAdModule,
    messagingModule,
    galleryModule,
    poiMapModule,
    userModule,
    brazeModule,
    tooltipModule,
    jobApplyModule,
    kycModule,
    warpModule,
    recommerceShopProfilePageModule,
    recommerceCameraModule,
    realestateModule,
    candidateProfileModule,
    phoneValidatorModule,
    jobItemPageModule,
    rewardsModule,
    foundationSearchModule,
    recommerceSearchModule,
    jobSearchModule,
    realEstateSearchModule,
    mobilitySearchModule,
    mobilityLandingPageModule,
    jobSmartSearchModule,
    convoPickerModule,
    notificationPermissionModule,
)
