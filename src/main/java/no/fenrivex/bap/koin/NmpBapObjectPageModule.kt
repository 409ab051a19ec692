/*
 * Koin module that wires the recommerce object page and its preview. Singles turn the Retrofit
 * instance qualified "gw" into service proxies, and factories build use cases and helpers from
 * them, so each get returns a fresh object over shared services. The bapModule and sharedBapModule
 * definitions are pulled in, and four fragment scopes each hold their own dialog controller and
 * view model. Inside a scope, a scoped definition is found before a root one, so the preview
 * scopes swap in preview use cases while the view model constructors stay unchanged.
 */
package no.fenrivex.bap.koin

import com.oblera.nmp.companyprofile.CompanyProfileService
import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfileService
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfileUseCase
import com.oblera.nmp.sharedobjectpage.ExtendedProfileTracking
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import no.fenrivex.android.Flavor
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.bap.BapObjectPageFragment
import no.fenrivex.bap.BapObjectPagePreviewFragment
import no.fenrivex.bap.RecommerceObjectPageFragment
import no.fenrivex.bap.RecommerceObjectPagePreviewFragment
import no.fenrivex.bap.model.BapObjectPageState
import no.fenrivex.bap.repository.AdPreviewService
import no.fenrivex.bap.repository.Nam2DataProviderImpl
import no.fenrivex.bap.usecase.BapPreviewUseCaseImpl
import no.fenrivex.bap.usecase.RecommercePreviewUseCase
import no.fenrivex.bap.usecase.RecommerceUseCase
import no.fenrivex.bap.usecase.recommerce.RecommercePreviewUseCaseImpl
import no.fenrivex.bap.viewmodel.BapViewModel
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.bap.views.GalleryDataProvider
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.sharedbap.sharedBapModule
import no.fenrivex.users.ObjectUserProfileService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * With createdAtStart false, each single is built lazily on its first get, so a missing "gw"
 * Retrofit fails only when a service is first requested.
 */
val nmpRecommerceObjectPageModule = module(createdAtStart = false) {
    // Every service single shares the one "gw" Retrofit, and each creates one proxy that is reused
    // for the app's lifetime.
    single { get<Retrofit>(named("gw")).create(BreadcrumbsService::class.java) }

    single {
        get<Retrofit>(named("gw")).create(CompanyProfileService::class.java)
    }

    // As a factory, this builds a new use case on each request around the single
    // CompanyProfileService.
    factory { CompanyProfileUseCase(get()) }

    single { get<Retrofit>(named("gw")).create(RecommerceShopProfileService::class.java) }

    factory {
        RecommerceShopProfileUseCase(get())
    }

    single { get<Retrofit>(named("gw")).create(ObjectUserProfileService::class.java) }

    factory {
        // All six arguments are resolved by type from this or the included modules. If one has no
        // binding, resolution throws when the factory runs, not at startup.
        ObjectPageLinksFactory(get(), get(), get(), get(), get(), get())
    }

    factory { ObjectPageEventCollector(get()) }

    // ExtendedProfileTrackingImpl is referenced as a value, not constructed, so every request
    // returns that same instance despite the factory.
    factory<ExtendedProfileTracking> { ExtendedProfileTrackingImpl }

    single { get<Retrofit>(named("gw")).create(AdPreviewService::class.java) }

    // Scopes
    includes(bapModule, sharedBapModule)

    scope<BapObjectPageFragment> {
        // There is one provider per fragment scope, bound under both interfaces, so whatever fills
        // the Nam2DataContainer and whatever reads the GalleryDataProvider share one object.
        scoped { Nam2DataProviderImpl() } binds arrayOf(GalleryDataProvider::class, Nam2DataContainer::class)
        // Each scope gets its own controller, and its dialog state starts empty from null.
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }

        // This scope defines no RecommerceUseCase, so recommerceUseCase resolves from the root or
        // included modules.
        viewModel<BapViewModel> {
            BapViewModel(
                objectPageLinksFactory = get(),
                bapScreenState = get<BapObjectPageState>(),
                objectPageArgs = get(),
                pulseTrackerHelper = get(),
                loginState = get(),
                reportTracking = get(),
                session = get(),
                spidInfo = get(),
                recommerceUseCase = get(),
                userProfileService = get(),
                finnAuth = get(),
                objectPageEventCollector = get(),
                brazeEventTracker = get(),
                tooltipStorage = get(),
            )
        }
    }

    scope<BapObjectPagePreviewFragment> {
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }

        scoped<RecommerceUseCase> {
            // The when is an expression with no else, so adding a Flavor value stops compilation
            // here until it is mapped. For example, DBA yields RecommercePreviewUseCase.
            when (Flavor.fromBuildConfig()) {
                Flavor.TORI, Flavor.DBA, Flavor.BLOCKET -> RecommercePreviewUseCase(get())
                Flavor.FINN -> BapPreviewUseCaseImpl(get())
            }
        }

        // The type is inferred as BapViewModel. Its recommerceUseCase comes from the flavor-based
        // scoped definition above rather than the root one.
        viewModel {
            BapViewModel(
                objectPageLinksFactory = get(),
                bapScreenState = get<BapObjectPageState>(),
                objectPageArgs = get(),
                pulseTrackerHelper = get(),
                loginState = get(),
                reportTracking = get(),
                session = get(),
                spidInfo = get(),
                recommerceUseCase = get(),
                userProfileService = get(),
                finnAuth = get(),
                objectPageEventCollector = get(),
                brazeEventTracker = get(),
                tooltipStorage = get(),
            )
        }
    }

    // The item page in use: its BapContainerView asks this scope for the RecommerceViewModel.
    scope<RecommerceObjectPageFragment> {
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }

        // RecommerceViewModel takes seventeen dependencies, each resolved by type. Here
        // recommerceUseCase comes from outside this scope, because none is scoped.
        viewModel<RecommerceViewModel> {
            RecommerceViewModel(
                bapScreenState = get(), objectPageArgs = get(),
                pulseTrackerHelper = get(), spidInfo = get(),
                recommerceUseCase = get(), loginState = get(),
                reportTracking = get(), session = get(), auth = get(),
                objectPageEventCollector = get(), objectPageLinksFactory = get(), brazeEventTracker = get(),
                tooltipStorage = get(), tjtUseCase = get(), favoriteService = get(),
                favoritesQueryHandler = get(),
                advertisingObjectPlacementUseCase = get()
            )
        }
    }

    // The ad preview in use: its page is BapContainerView, which asks this scope for the
    // RecommerceViewModel, fed by the preview use case instead of the published ad.
    scope<RecommerceObjectPagePreviewFragment> {
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }

        // This preview use case is scoped, so it shadows any root RecommerceUseCase for this
        // fragment only. Its four arguments are resolved by type.
        scoped<RecommerceUseCase> { RecommercePreviewUseCaseImpl(get(), get(), get(), get()) }

        // The constructor matches the published page's, but recommerceUseCase resolves to the
        // scoped preview implementation defined just above.
        viewModel<RecommerceViewModel> {
            RecommerceViewModel(
                bapScreenState = get(), objectPageArgs = get(),
                pulseTrackerHelper = get(), spidInfo = get(),
                recommerceUseCase = get(), loginState = get(),
                reportTracking = get(), session = get(), auth = get(),
                objectPageEventCollector = get(), objectPageLinksFactory = get(), brazeEventTracker = get(),
                tooltipStorage = get(), tjtUseCase = get(), favoriteService = get(),
                favoritesQueryHandler = get(),
                advertisingObjectPlacementUseCase = get()
            )
        }
    }
}
