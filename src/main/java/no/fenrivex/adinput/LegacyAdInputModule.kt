/*
 * Registers a Koin module wiring four legacy ad screens: the ad input editor, the my-ads list, the
 * market segment selector and ad management. Presenters, navigators and helpers for a screen live
 * in a scope keyed to that fragment type, so each fragment scope gets its own instances.
 * Navigation and Retrofit services are app-wide singles. Repositories and the upsale view model
 * are factories, built anew on every lookup. Each get() must match a definition loaded into Koin,
 * or resolution fails at runtime when that definition is first requested.
 */
package no.fenrivex.adinput

import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback.net.FeedbackService
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.admodel.AdInputEditorService
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsNavigation
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsPresenter
import com.oblera.nmp.foundation.adinput.managead.navigation.AdManagementNavigation
import com.oblera.nmp.foundation.adinput.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsService
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleItemBuyViewModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleService
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator

import no.fenrivex.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorFragment
import no.fenrivex.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import no.fenrivex.adinput.ad.editor.AdInputEditorFragment
import no.fenrivex.adinput.ad.editor.AdInputEditorNavigatorImpl
import no.fenrivex.adinput.managead.AdManagementPresenter
import no.fenrivex.adinput.managead.LegacyAdManagementFragment
import no.fenrivex.adinput.managead.LegacyAdManagementNavigation
import no.fenrivex.adinput.myads.LegacyMyAdsFragment
import no.fenrivex.adinput.myads.LegacyMyAdsNavigationImpl
import no.fenrivex.adinput.navigation.AdInputNavigatorImpl
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.camera.utils.UploadImageQueryHandler
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdInputNavigator
import no.fenrivex.recommerce.adinput.navigation.RecommerceAdManagementNavigation
import no.fenrivex.recommerce.camera.navigation.RecommerceCameraNavigator
import no.fenrivex.trust.core.repository.TradeReviewActionRepository

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

import retrofit2.Retrofit

val legacyAdInputModule =
    module {
        // These definitions resolve only from within an AdInputEditorFragment scope, and they are
        // rebuilt for each new scope.
        scope<AdInputEditorFragment> {
            scoped {
                AdInputEditorPreferences(userPreferences = get())
            }
            scoped {
                // The explicit type argument fixes the lookup to AdInputEditorService. The
                // presenter's adInputEditorRepository = get() then resolves to this scoped
                // instance.
                AdInputEditorRepository(
                    editorService = get<AdInputEditorService>(),
                    userPreferences = get()
                )
            }
            scoped {
                // DialogStateContainer is created inline rather than injected, so each editor
                // scope gets a fresh container that no other screen shares.
                AdInputEditorPresenter(
                    dialogStateContainer = DialogStateContainer(null),
                    context = androidContext(),
                    state = get(),
                    pulseTrackerHelper = get(),
                    adInputEditorRepository = get(),
                    feedbackService = get<FeedbackService>(),
                    imageQueryHandler = get<UploadImageQueryHandler>()
                )
            }
            scoped {
                // The bind registers this instance under the AdInputEditorNavigator interface too.
                // Without it, only lookups by the concrete class would find it.
                AdInputEditorNavigatorImpl()
            } bind AdInputEditorNavigator::class
            scoped {
                WidgetMapper()
            }
        }

        // A single instance backs all five navigator interfaces. Any of those lookups returns this
        // same object, so any state it keeps is shared across editor, mobility, recommerce,
        // segment selector and camera navigation.
        single {
            AdInputNavigatorImpl(pulseTrackerHelper = get(), recommerceConfig = get())
        } binds arrayOf(
            AdInputNavigator::class, MobilityAdInputNavigator::class, RecommerceAdInputNavigator::class,
            MarketSegmentSelectorNavigator::class, RecommerceCameraNavigator::class
        )
        scope<LegacyMyAdsFragment> {
            // Its state, loginState, service and pulseTrackerHelper are all resolved by type from
            // outside this module's scoped definitions.
            scoped { MyAdsPresenter(state = get(), loginState = get(), service = get(), pulseTrackerHelper = get()) }
            scoped { LegacyMyAdsNavigationImpl() } bind MyAdsNavigation::class
        }
        scope<MarketSegmentSelectorFragment> {
            scoped {
                MarketSegmentSelectorPresenter(
                    state = get(),
                    pulseTrackerHelper = get()
                )
            }
        }

        scope<LegacyAdManagementFragment> {
            // Binding to both navigation interfaces lets the presenter's navigation = get()
            // resolve to this scoped instance.
            scoped { LegacyAdManagementNavigation(auth = get()) } binds
                arrayOf(AdManagementNavigation::class, RecommerceAdManagementNavigation::class)

            // The upsale repository is requested as UpsaleRepositoryImpl because the factory below
            // registers only that concrete type.
            scoped {
                AdManagementPresenter(
                    state = get(),
                    auth = get(),
                    adManagementService = get(),
                    adSummaryService = get(),
                    adStatisticsService = get(),
                    tradeReviewActionRepository = get(),
                    pulseTrackerHelper = get(),
                    adSummaryUseCase = get(),
                    upsaleRepository = get<UpsaleRepositoryImpl>(),
                    navigation = get(),
                    nmpReviewManager = get()
                )
            }
        }

        // Each service interface is created once from the Retrofit instance qualified "gw". A
        // Retrofit registered without that qualifier does not satisfy these lookups.
        single<AdManagementService> { get<Retrofit>(named("gw")).create(AdManagementService::class.java) }
        single<AdSummaryService> { get<Retrofit>(named("gw")).create(AdSummaryService::class.java) }
        single<AdStatisticsService> { get<Retrofit>(named("gw")).create(AdStatisticsService::class.java) }
        single<ProductSalesAdInputService> { get<Retrofit>(named("gw")).create(ProductSalesAdInputService::class.java) }

        // As a factory, this repository is built fresh for every presenter that injects it.
        factory<TradeReviewActionRepository> { TradeReviewActionRepository(reviewRunway = get()) }

        // This factory binds no interface, so callers must ask for UpsaleRepositoryImpl itself.
        // Every lookup returns a new repository.
        factory {
            UpsaleRepositoryImpl(
                upsaleService = get(),
                orderService = get()
            )
        }

        // UpsaleRepositoryImpl's upsaleService = get() resolves here. Declaration order does not
        // matter because Koin resolves definitions only on lookup.
        single<UpsaleService> { get<Retrofit>(named("gw")).create(UpsaleService::class.java) }
        // Each lookup yields a new view model holding its own new UpsaleRepositoryImpl.
        factory { UpsaleItemBuyViewModel(upsaleRepository = get()) }
    }
