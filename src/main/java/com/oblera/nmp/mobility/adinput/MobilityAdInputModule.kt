/*
 * Wires the mobility ad-input screens into Koin: market segment selection, vehicle lookup, ad
 * editing, upsale, confirmation, payment and ad management. Presenters are declared inside scopes
 * keyed by fragment types, so each fragment scope builds its own presenter and drops it when the
 * scope closes. Network services are singletons created from the Retrofit instance qualified "gw".
 * View models are registered separately, two of them taking values passed in by the caller. Types
 * fetched with get() but not declared here must be resolvable from the running Koin graph, or Koin
 * throws when the definition that needs them is first built.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorState
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback.net.FeedbackService
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationState
import com.oblera.nmp.foundation.adinput.confirmation.ConfirmationTrackingService
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsService
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleItemBuyViewModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepository
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleService
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.payment.PaymentService
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductPresenter
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductState
import com.oblera.nmp.mobility.adinput.adeditor.MobilityAdInputEditorFragment
import com.oblera.nmp.mobility.adinput.adeditor.MobilityWidgetMapper
import com.oblera.nmp.mobility.adinput.confirmation.MobilityConfirmationFragment
import com.oblera.nmp.mobility.adinput.eid.EidVerificationViewModel
import com.oblera.nmp.mobility.adinput.managead.AdManagementFragment
import com.oblera.nmp.mobility.adinput.managead.AdManagementPresenter
import com.oblera.nmp.mobility.adinput.managead.AdManagementState
import com.oblera.nmp.mobility.adinput.marketsegmentselector.MobilityMarketSegmentSelectorFragmentArgs
import com.oblera.nmp.mobility.adinput.marketsegmentselector.MobilityMarketSegmentSelectorViewModel
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdManagementNavigator
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdManagementNavigatorImpl
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentMethodsFragment
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentProcessingFragment
import com.oblera.nmp.mobility.adinput.product.MobilityUpsaleFragment
import com.oblera.nmp.mobility.adinput.smidig.common.net.SmidigService
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigConsentViewModel
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ExternalSalesOptionViewModel
import com.oblera.nmp.mobility.adinput.smidig.guide.FinnGuideUriResolver
import com.oblera.nmp.mobility.adinput.vehiclelookup.AdInputVehicleLookupFragment
import com.oblera.nmp.mobility.adinput.vehiclelookup.AdInputVehicleLookupPresenter
import com.oblera.nmp.mobility.adinput.vehiclelookup.AdInputVehicleLookupState
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataMapperImpl
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleService
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessService
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.NoUriResolverImpl
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import com.oblera.nmp.reviewmanager.NmpReviewManager
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.camera.utils.UploadImageQueryHandler
import no.fenrivex.trust.core.repository.TradeReviewActionRepository
import no.fenrivex.userdata.UserProfileRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Definitions are built lazily on first request, so a type that cannot be resolved only shows up
 * when that screen or service is first asked for.
 */
val mobilityAdInputModule = module {
    scope<MarketSegmentSelectorFragment> {
        // scopedOf resolves every constructor parameter with get() inside this fragment's scope.
        scopedOf(::MarketSegmentSelectorPresenter)
    }

    scope<AdInputVehicleLookupFragment> {
        // A new DialogStateContainer and VehicleDataMapperImpl are created for each scope instance
        // rather than shared. Only the first argument is named, so the positional arguments after
        // it must keep the constructor's parameter order.
        scoped<AdInputVehicleLookupPresenter> {
            AdInputVehicleLookupPresenter(
                dialogStateContainer = DialogStateContainer(null),
                get<AdInputVehicleLookupState>(),
                get<PulseTrackerHelper>(),
                get<MobilityAdInputNavigator>(),
                get<VehicleService>(),
                VehicleDataMapperImpl(),
            )
        }
    }

    // viewModelOf builds the view model from its constructor and resolves each parameter from the
    // graph.
    viewModelOf(::SmidigConsentViewModel)

    viewModel {
        // The navigation args are not in the graph; the caller has to pass them as a definition
        // parameter when requesting this view model.
        val args: MobilityMarketSegmentSelectorFragmentArgs = it.get()
        MobilityMarketSegmentSelectorViewModel(
            args,
            get<PulseTrackerHelper>(),
        )
    }

    // The destructured adId is the first definition parameter, so callers must supply the ad id
    // when they request this view model.
    viewModel { (adId: String) ->
        ExternalSalesOptionViewModel(
            adId,
            get<SmidigService>(),
            get<PulseTrackerHelper>(),
        )
    }

    // One service proxy per Koin context, shared by every presenter that asks for VehicleService.
    single<VehicleService> { get<Retrofit>(named("gw")).create(VehicleService::class.java) }

    single<SmidigService> { get<Retrofit>(named("gw")).create(SmidigService::class.java) }

    // Preferences and repository are scoped to the editor fragment, so the presenter's untyped
    // get() for its repository receives the instance from the same scope.
    scope<MobilityAdInputEditorFragment> {
        scopedOf(::AdInputEditorPreferences)
        scopedOf(::AdInputEditorRepository)
        scoped<AdInputEditorPresenter> {
                // androidContext() returns the Context registered with Koin at startup, not the
                // fragment's own context.
                val presenter = AdInputEditorPresenter(
                    dialogStateContainer = DialogStateContainer(null),
                    context = androidContext(),
                    pulseTrackerHelper = get<PulseTrackerHelper>(),
                    state = get<AdInputEditorState>(),
                    feedbackService = get<FeedbackService>(),
                    imageQueryHandler = get<UploadImageQueryHandler>(),
                    adInputEditorRepository = get(),
                )
                presenter
            }

        // bind lets a request for WidgetMapper inside this scope return the same
        // MobilityWidgetMapper instance.
        scopedOf(::MobilityWidgetMapper) bind WidgetMapper::class
    }
    // A factory, so the flavor is checked and a resolver returned on every request. Callers must
    // use the same string qualifier to get it. One flavor gets the guide resolver, and every other
    // flavor gets NoUriResolverImpl.
    factory<UriResolver>(qualifier = StringQualifier("C2X_GUIDE_RESOLVER")) {
        when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> FinnGuideUriResolver()
            else -> NoUriResolverImpl
        }
    }

    scope<MobilityUpsaleFragment> {
        // The upsale presenter only needs its state, and a new presenter exists per upsale
        // fragment scope.
        scoped<AdInputUpsaleProductPresenter> {
            AdInputUpsaleProductPresenter(
                get<AdInputUpsaleProductState>(),
            )
        }
    }
    scope<MobilityConfirmationFragment> {
        // The confirmation presenter combines payment, Braze and Pulse tracking with its state,
        // one instance per confirmation fragment scope.
        scoped<AdInputConfirmationPresenter> {
            AdInputConfirmationPresenter(
                get<AdInputConfirmationState>(),
                get<PaymentService>(),
                get<BrazeEventTracker>(),
                get<PulseTrackerHelper>(),
                get<ConfirmationTrackingService>(),
            )
        }
    }
    scope<MobilityPaymentProcessingFragment> {
        // Payment processing and payment methods each get a presenter bound to their own fragment
        // scope.
        scopedOf(::PaymentProcessingPresenter)
    }
    scope<MobilityPaymentMethodsFragment> {
        scopedOf(::PaymentMethodsPresenter)
    }
    // Manage ad
    scope<AdManagementFragment> {
        // The navigator reached from the Android context is cast to JetpackNavigator, so building
        // this definition needs that concrete type. bind exposes it as
        // MobilityAdManagementNavigator, which is what the presenter below asks for.
        scoped {
            MobilityAdManagementNavigatorImpl(androidContext().navigator as JetpackNavigator, get<Auth>())
        } bind MobilityAdManagementNavigator::class
        // Inside this scope, get<MobilityAdManagementNavigator>() returns the scoped navigator
        // above. UpsaleRepositoryImpl is requested by its concrete type, which matches the factory
        // registration further down.
        scoped<AdManagementPresenter> {
            AdManagementPresenter(
                get<AdManagementState>(),
                get<Auth>(),
                get<AdManagementService>(),
                get<AdSummaryService>(),
                get<AdStatisticsService>(),
                get<TradeReviewActionRepository>(),
                get<SalesProcessService>(),
                get<PulseTrackerHelper>(),
                get<UpsaleRepositoryImpl>(),
                get<MobilityAdManagementNavigator>(),
                get<NmpReviewManager>(),
            )
        }
    }

    // The ad management, summary, statistics and product sales services share the "gw" Retrofit
    // instance, one proxy each.
    single<AdManagementService> { get<Retrofit>(named("gw")).create(AdManagementService::class.java) }

    single<AdSummaryService> { get<Retrofit>(named("gw")).create(AdSummaryService::class.java) }

    single<AdStatisticsService> { get<Retrofit>(named("gw")).create(AdStatisticsService::class.java) }

    single<ProductSalesAdInputService> { get<Retrofit>(named("gw")).create(ProductSalesAdInputService::class.java) }

    // factoryOf gives each requester a new repository instance.
    factoryOf(::TradeReviewActionRepository)
    // Registered under its concrete type only, which is how AdManagementPresenter requests it.
    factoryOf(::UpsaleRepositoryImpl)

    // UpsaleService is also a single proxy from the "gw" Retrofit instance.
    single<UpsaleService> { get<Retrofit>(named("gw")).create(UpsaleService::class.java) }

    viewModel {
        // The repository is requested by its interface type UpsaleRepository when the view model
        // is created.
        UpsaleItemBuyViewModel(
            get<UpsaleRepository>(),
        )
    }

    // One UserProfileRepository is shared, including by the eID verification view model below.
    singleOf(::UserProfileRepository)

    // Each request for this view model resolves the shared UserProfileRepository single.
    viewModel { EidVerificationViewModel(get<UserProfileRepository>()) }
}
