/*
 * Registers with Koin the dependency graph for ad input: navigators, gateway-backed Retrofit
 * services, repositories, use cases, view models and presenters tied to fragment scopes. Each
 * Retrofit service is created from the Retrofit instance registered under the "gw" qualifier.
 * Presenters are scoped to their fragment, so they share scoped state with that fragment and are
 * dropped with its scope. View models, singletons and factories resolve their dependencies from
 * the root graph. The three private modules reach the graph only through the includes in
 * recommerceAdinputModule.
 */
package no.fenrivex.recommerce.adinput

import androidx.lifecycle.SavedStateHandle
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.confirmation.ConfirmationTrackingService
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsService
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleItemBuyViewModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepository
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleService
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductPresenter
import kotlinx.coroutines.Dispatchers
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.recommerce.adinput.adeditor.RecommerceAdInputEditorFragment
import no.fenrivex.recommerce.adinput.adeditor.RecommerceWidgetMapper
import no.fenrivex.recommerce.adinput.adinsertionsurvey.AdInsertionSurveyViewModel
import no.fenrivex.recommerce.adinput.adsummary.RecommerceAdSummaryUseCase
import no.fenrivex.recommerce.adinput.adsummary.service.TjtAdAdminService
import no.fenrivex.recommerce.adinput.confirmation.RecommerceAdInputConfirmationFragment
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import no.fenrivex.recommerce.adinput.confirmation.RecommerceAdInputConfirmationPresenter
import no.fenrivex.recommerce.adinput.eid.EiDVerificationViewModel
import no.fenrivex.recommerce.adinput.eid.EiDVerificationPopupViewModel
import no.fenrivex.recommerce.adinput.eid.service.EIDVerificationService
import no.fenrivex.recommerce.adinput.managead.AdManagementFragment
import no.fenrivex.recommerce.adinput.managead.AdManagementPresenter
import no.fenrivex.recommerce.adinput.marketsegmentselector.MarketSegmentSelectorFragment
import no.fenrivex.recommerce.adinput.marketsegmentselector.MarketSegmentSelectorNavigatorImpl
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdInputNavigator
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdManagementNavigation
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdManagementNavigationImpl
import no.fenrivex.recommerce.adinput.navigation.RecommerceCameraNavigatorImpl
import no.fenrivex.recommerce.adinput.navigation.RecommerceNavigator
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentMethodsFragment
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentProcessingFragment
import no.fenrivex.recommerce.adinput.product.RecommerceUpsaleFragment
import no.fenrivex.recommerce.adinput.shipping.ShippingPageUseCase
import no.fenrivex.recommerce.adinput.shipping.api.ShippingPageService
import no.fenrivex.recommerce.adinput.shipping.page.ShippingViewModel
import no.fenrivex.recommerce.adinput.statistics.api.StatisticsService
import no.fenrivex.recommerce.adinput.statistics.buyextravisibility.BuyExtraVisibilityViewModel
import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepository
import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepositoryImpl
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.StatisticsDetailsViewModel
import no.fenrivex.recommerce.adinput.statistics.usecases.statisticsdetails.GetStatisticsDetailsUseCase
import no.fenrivex.recommerce.camera.navigation.RecommerceCameraNavigator
import no.fenrivex.trust.core.repository.TradeReviewActionRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Navigator bindings kept in a separate public module: recommerceAdinputModule does not include
 * it, so it must be loaded on its own for these bindings to exist.
 */
val recommerceAdInputNavigationModule = module {
    // One singleton instance answers requests for all three navigator interfaces, so every caller
    // of any of them shares the same object.
    singleOf(::RecommerceNavigator) binds arrayOf(
        AdInputNavigator::class,
        AdInputEditorNavigator::class,
        RecommerceAdInputNavigator::class
    )
    // Registered as a singleton, so a single camera navigator instance serves the whole
    // application.
    singleOf(::RecommerceCameraNavigatorImpl) bind RecommerceCameraNavigator::class
}

private val shippingModule = module {
    single<ShippingPageService> {
        get<Retrofit>(qualifier = named("gw")).create(ShippingPageService::class.java)
    }

    viewModelOf(::ShippingViewModel)

    // A new use case is built on every request; its four constructor arguments are all resolved by
    // type from the graph.
    factory {
        ShippingPageUseCase(get(), get(), get(), get())
    }
}

private val eIDVerificationModule = module {
    single<EIDVerificationService> {
        get<Retrofit>(qualifier = named("gw")).create(EIDVerificationService::class.java)
    }

    // The caller must pass a SavedStateHandle as the first injection parameter. The IO dispatcher
    // is fixed here rather than resolved from the graph, so the view model's background work
    // always runs on Dispatchers.IO.
    viewModel { (savedStateHandle: SavedStateHandle) ->
        EiDVerificationViewModel(get(), get(), Dispatchers.IO, savedStateHandle)
    }

    viewModelOf(::EiDVerificationPopupViewModel)
}

private val recommerceMarketSegmentSelectorModule = module {
    // Presenter and navigator live in the fragment's scope, so both are created once per fragment
    // instance and shared within it.
    scope<MarketSegmentSelectorFragment> {
        scopedOf(::MarketSegmentSelectorPresenter)
        scopedOf(::MarketSegmentSelectorNavigatorImpl) bind MarketSegmentSelectorNavigator::class
    }
}

val recommerceAdinputModule = module {
    // The private shipping, eID and market segment modules become active only through this
    // include.
    includes(shippingModule, eIDVerificationModule, recommerceMarketSegmentSelectorModule)

    // A factory, so each request gets a fresh use case.
    factoryOf(::RecommerceAdSummaryUseCase)

    single<TjtAdAdminService> {
        get<Retrofit>(qualifier = named("gw")).create(TjtAdAdminService::class.java)
    }
    viewModelOf(::AdInsertionSurveyViewModel)

    scope<RecommerceAdInputEditorFragment> {
        scopedOf(::AdInputEditorPreferences)
        scopedOf(::AdInputEditorRepository)
        // Built by hand because the dialog state container is not taken from the graph. Each
        // editor scope gets its own empty DialogStateContainer, and the context comes from the
        // Android context given to Koin at start-up.
        scoped {
            AdInputEditorPresenter(
                context = androidContext(),
                state = get(),
                pulseTrackerHelper = get(),
                adInputEditorRepository = get(),
                feedbackService = get(),
                imageQueryHandler = get(),
                dialogStateContainer = DialogStateContainer(null)
            )
        }
        // Within the editor scope, anything asking for WidgetMapper receives this recommerce
        // mapper.
        scopedOf(::RecommerceWidgetMapper) bind WidgetMapper::class
    }

    single<ProductSalesAdInputService> {
        get<Retrofit>(qualifier = named("gw")).create(ProductSalesAdInputService::class.java)
    }

    single<ConfirmationTrackingService> {
        get<Retrofit>(qualifier = named("gw")).create(ConfirmationTrackingService::class.java)
    }

    scope<RecommerceAdInputConfirmationFragment> {
        // Both confirmation presenters are created per confirmation fragment scope and discarded
        // with it.
        scopedOf(::RecommerceAdInputConfirmationPresenter)
        // The shared confirmation view looks up the foundation presenter (it only reads its
        // state), so one is provided over the same scoped state.
        scopedOf(::AdInputConfirmationPresenter)
    }

    scope<RecommerceUpsaleFragment> {
        // Only the scoped state is injected, so the upsale presenter gets the state instance of
        // its fragment's scope.
        scoped {
            AdInputUpsaleProductPresenter(
                state = get()
            )
        }
    }

    scope<RecommercePaymentProcessingFragment> {
        scopedOf(::PaymentProcessingPresenter)
    }

    scope<RecommercePaymentMethodsFragment> {
        scopedOf(::PaymentMethodsPresenter)
    }

    scope<AdManagementFragment> {
        scoped {
            // The cast requires the navigator returned for the Android context to be a
            // JetpackNavigator; any other type throws ClassCastException when the binding is
            // resolved.
            RecommerceAdManagementNavigationImpl(androidContext().getNavigator() as JetpackNavigator)
        } bind RecommerceAdManagementNavigation::class
        scoped {
            // Inside this scope, navigation = get() finds the scoped
            // RecommerceAdManagementNavigation above before the root singleton declared further
            // down. The other dependencies come from the root graph; upsaleRepository is a factory
            // binding, so the presenter holds its own instance.
            AdManagementPresenter(
                state = get(),
                auth = get(),
                adManagementService = get(),
                adSummaryService = get(),
                adStatisticsService = get(),
                tradeReviewActionRepository = get(),
                pulseTrackerHelper = get(),
                adSummaryUseCase = get(),
                upsaleRepository = get(),
                navigation = get(),
                nmpReviewManager = get()
            )
        }
    }

    single<AdManagementService> {
        get<Retrofit>(qualifier = named("gw")).create(AdManagementService::class.java)
    }

    single<AdSummaryService> {
        get<Retrofit>(qualifier = named("gw")).create(AdSummaryService::class.java)
    }

    single<AdStatisticsService> {
        get<Retrofit>(qualifier = named("gw")).create(AdStatisticsService::class.java)
    }

    single<ProductSalesAdInputService> {
        get<Retrofit>(qualifier = named("gw")).create(ProductSalesAdInputService::class.java)
    }

    // A factory, so each consumer, including the ad management presenter, gets a new repository
    // instance.
    factoryOf(::TradeReviewActionRepository)

    // Every injection of UpsaleRepository creates a new UpsaleRepositoryImpl, so no repository
    // state is shared between presenter and view models.
    factoryOf(::UpsaleRepositoryImpl) bind UpsaleRepository::class

    // No explicit type is given; the binding type is inferred from create's return type, so it is
    // registered as UpsaleService.
    single {
        get<Retrofit>(qualifier = named("gw")).create(UpsaleService::class.java)
    }

    // The repository is a factory binding, so each view model instance gets its own repository.
    viewModel {
        UpsaleItemBuyViewModel(
            upsaleRepository = get()
        )
    }

    // navigation
    single<RecommerceAdManagementNavigation> {
        // This root singleton serves requests made outside the ad management fragment's scope,
        // such as StatisticsDetailsViewModel. Its navigator cast is evaluated the first time it is
        // requested.
        RecommerceAdManagementNavigationImpl(androidContext().getNavigator() as JetpackNavigator)
    }

    // The caller must supply the targetUrl as the first injection parameter. Resolution fails if it
    // is missing.
    viewModel { parameters ->
        StatisticsDetailsViewModel(
            getStatisticsDetailsUseCase = get(),
            targetUrl = parameters.get(),
            pulseTrackerHelper = get(),
            recommerceAdManagementNavigation = get()
        )
    }

    // The statistics service, its repository and the details use case are all singletons, so one
    // chain of instances is shared by every statistics screen.
    single<StatisticsService> {
        get<Retrofit>(qualifier = named("gw")).create(StatisticsService::class.java)
    }

    singleOf(::StatisticsRepositoryImpl) bind StatisticsRepository::class

    singleOf(::GetStatisticsDetailsUseCase)

    // The targetUrl, which carries the adId, is taken from the first injection parameter, so callers must pass it when
    // requesting this view model.
    viewModel {
        // Apart from targetUrl, every dependency is resolved by type from the graph; the
        // repository again comes from the factory binding, so a new instance is created per view
        // model.
        BuyExtraVisibilityViewModel(
            targetUrl = it.get(),
            upsaleRepository = get(),
            adInputNavigator = get(),
            resourceProvider = get()
        )
    }
}
