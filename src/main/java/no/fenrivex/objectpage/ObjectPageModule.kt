/*
 * Builds the Koin dependency graph for the object page. App-wide factories, singletons and gateway
 * service registrations sit at the root, while two scopes, one keyed by the name objectPageScope
 * and one by LegacyObjectPageFragment, each hold the same set of per-page objects. Within a scope,
 * each scoped definition is built once per scope instance and then shared, so the presenter, view
 * models and use case of one page see the same FlowDialogContainerController,
 * AdViewDataContainerImpl and ScrollTracker. Koin searches a scope's own definitions before the
 * root ones, which is how a scoped binding overrides a root binding of the same type.
 */
package no.fenrivex.objectpage

import com.oblera.nmp.companyprofile.CompanyProfileService
import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import com.oblera.nmp.companyprofile.RealtorProfileService
import com.oblera.nmp.companyprofile.contact.BrandProfileContactPresenter
import com.oblera.nmp.companyprofile.contact.Contract
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import no.fenrivex.objectpage.adType.AdTypeService
import com.oblera.nmp.sharedobjectpage.ExtendedProfileTracking
import com.oblera.nmp.sharedobjectpage.MotorTracking
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactFormArgs
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactFormViewModel

import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.ScrollTracker
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bap.koin.nmpRecommerceObjectPageModule
import no.fenrivex.bap.views.GalleryDataProvider
import no.fenrivex.bap.repository.Nam2DataProviderImpl
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.jobapply.usecases.GetAllAdInfoUseCase
import no.fenrivex.loginui.Session
import no.fenrivex.mosaic.ComponentService
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.adview.AdViewDataContainerImpl
import no.fenrivex.objectpage.motor.MotorSalesProcessEntryViewModel
import no.fenrivex.objectpage.motor.MotorTrackingImpl
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import no.fenrivex.objectpage.realestate.newconstruction.units.NewConstructionUnitsViewModel
import com.oblera.nmp.realestate.itempage.newconstruction.viewings.NewConstructionViewingsPresenter
import no.fenrivex.realestate.page.RealestateViewModel
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.users.ObjectUserProfileService

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import no.fenrivex.android.candidateprofile.gwRetrofitService
import org.koin.dsl.module

val objectPageModule = module {
    // factoryOf builds a new ObjectPageEventCollector on every request and fills its constructor
    // from the graph by parameter type.
    factoryOf(::ObjectPageEventCollector)

    // ExtendedProfileTrackingImpl is used as a value, not called, so every request returns that
    // same instance under the ExtendedProfileTracking type.
    factory<ExtendedProfileTracking>{ExtendedProfileTrackingImpl}

    // Same pattern: each MotorTracking request yields the one MotorTrackingImpl instance.
    factory<MotorTracking>{MotorTrackingImpl}

    factoryOf(::ObjectPageLinksFactory)

    // Each service interface is registered through gwRetrofitService, one call per interface, with
    // the interface given only as the type argument.
    gwRetrofitService<BreadcrumbsService>()

    gwRetrofitService<TjmBannerService>()

    gwRetrofitService<AdTypeService>()

    gwRetrofitService<CompanyProfileService>()

    gwRetrofitService<RealtorProfileService>()

    factoryOf(::CompanyProfileUseCase)

    // viewModelOf resolves every constructor parameter by type, so each of those types must be
    // defined somewhere in the loaded graph.
    viewModelOf(::MotorSalesProcessEntryViewModel)

    viewModelOf(::RealestateViewModel)

    // ContactFormArgs comes from the parameters passed at request time, not from the graph, so
    // callers must supply it, for example with parametersOf(args); the other three arguments are
    // resolved by type.
    viewModel<ContactFormViewModel> { parameters ->
        ContactFormViewModel(
            args = parameters.get<ContactFormArgs>(),
            objectUserProfileService = get(),
            pulseTrackerHelper = get(),
            eventCollector = get()
        )
    }

    // single keeps one Nam2DataProviderImpl for the whole application and also answers requests
    // for GalleryDataProvider and Nam2DataContainer; code resolving those types outside the two
    // scopes below gets this instance.
    single { Nam2DataProviderImpl() } binds arrayOf(
        GalleryDataProvider::class,
        Nam2DataContainer::class
    )
    // Loading this module also loads nmpRecommerceObjectPageModule, so its definitions can be
    // resolved alongside the ones here.
    includes(nmpRecommerceObjectPageModule)

    // Objects defined here live until the scope instance is closed, and two scope instances with
    // this name each get their own set.
    scope(named("objectPageScope")) {
        // Each scope gets a fresh controller that starts from DialogStateContainer(null); the
        // presenter below receives this same instance through get().
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }
        scoped {
            // The typed locals give each get() its type. The positional arguments to
            // ObjectPagePresenter must stay in the constructor's parameter order, and
            // ObjectPageArgs and LegacyObjectPageState must be resolvable from this scope by the
            // time the presenter is first requested.
            val adViewDataContainer: AdViewDataContainer = get()
            val compositeResultUseCase: CompositeResultUseCase = get()
            val spidInfo: SpidInfo = get()
            val loginState: LoginState = get()
            val finnAuth: FinnAuth = get()
            val flowDialogContainerController: FlowDialogContainerController = get()
            val eventCollector: EventCollector = get()
            val objectUserProfileService: ObjectUserProfileService = get()
            val componentService: ComponentService = get()
            val pulseTrackerHelper: PulseTrackerHelper = get()
            val session: Session = get()
            val reportTracking: ReportTracking = get()
            val objectPageLinksFactory: ObjectPageLinksFactory = get()
            val args: ObjectPageArgs = get()
            val legacyObjectPageState: LegacyObjectPageState = get()
            val brazeEventTracker: BrazeEventTracker = get()
            val tjmBannerService: TjmBannerService = get()
            val getAllAdInfoUseCase: GetAllAdInfoUseCase = get()
            val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase = get()
            ObjectPagePresenter(
                objectPageLinksFactory, adViewDataContainer, compositeResultUseCase, spidInfo, loginState,
                finnAuth, eventCollector, objectUserProfileService, componentService, pulseTrackerHelper,
                session, reportTracking, flowDialogContainerController, args, legacyObjectPageState,
                brazeEventTracker, tjmBannerService, getAllAdInfoUseCase, advertisingObjectPlacementUseCase
            )
        }
        // Overrides the root Nam2DataProviderImpl binding inside the scope. Requests for
        // GalleryDataProvider or Nam2DataContainer made through this scope get the same
        // AdViewDataContainerImpl that the presenter reads as AdViewDataContainer.
        scoped { AdViewDataContainerImpl() } binds arrayOf(
            AdViewDataContainer::class,
            GalleryDataProvider::class,
            Nam2DataContainer::class
        )
        viewModelOf(::NewConstructionUnitsViewModel)
        // One ScrollTracker per scope, shared by everything in the scope that asks for one.
        scopedOf(::ScrollTracker)
        // Each of the ten get() calls takes its type from the matching constructor parameter, and
        // the one instance built here is the one the presenter above receives.
        scoped {
            CompositeResultUseCase(
                get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get()
            )
        }
        // Registered only under Contract.Presenter, so callers must ask for the interface type
        // rather than BrandProfileContactPresenter.
        scoped<Contract.Presenter> { BrandProfileContactPresenter(get(), get(), get(), get()) }
        scoped { NewConstructionViewingsPresenter(get(), get(), get()) }
        // Named arguments bind each get() to its parameter, so their order here does not matter;
        // every type must resolve from this scope or from the root.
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
    // Repeats the objectPageScope definitions for scopes tied to LegacyObjectPageFragment, so a
    // change meant for both page variants has to be made in both blocks.
    scope<LegacyObjectPageFragment> {
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }
        // Built exactly as in objectPageScope, sharing this scope's controller, data container and
        // use case.
        scoped {
            val adViewDataContainer: AdViewDataContainer = get()
            val compositeResultUseCase: CompositeResultUseCase = get()
            val spidInfo: SpidInfo = get()
            val loginState: LoginState = get()
            val finnAuth: FinnAuth = get()
            val flowDialogContainerController: FlowDialogContainerController = get()
            val eventCollector: EventCollector = get()
            val objectUserProfileService: ObjectUserProfileService = get()
            val componentService: ComponentService = get()
            val pulseTrackerHelper: PulseTrackerHelper = get()
            val session: Session = get()
            val reportTracking: ReportTracking = get()
            val objectPageLinksFactory: ObjectPageLinksFactory = get()
            val args: ObjectPageArgs = get()
            val legacyObjectPageState: LegacyObjectPageState = get()
            val brazeEventTracker: BrazeEventTracker = get()
            val tjmBannerService: TjmBannerService = get()
            val getAllAdInfoUseCase: GetAllAdInfoUseCase = get()
            val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase = get()
            ObjectPagePresenter(
                objectPageLinksFactory, adViewDataContainer, compositeResultUseCase, spidInfo, loginState,
                finnAuth, eventCollector, objectUserProfileService, componentService, pulseTrackerHelper,
                session, reportTracking, flowDialogContainerController, args, legacyObjectPageState,
                brazeEventTracker, tjmBannerService, getAllAdInfoUseCase, advertisingObjectPlacementUseCase
            )
        }
        // Same override as in objectPageScope, limited to this fragment's scope instance.
        scoped { AdViewDataContainerImpl() } binds arrayOf(
            AdViewDataContainer::class,
            GalleryDataProvider::class,
            Nam2DataContainer::class
        )
        viewModelOf(::NewConstructionUnitsViewModel)
        scopedOf(::ScrollTracker)
        scoped {
            CompositeResultUseCase(
                get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get()
            )
        }
        scoped<Contract.Presenter> { BrandProfileContactPresenter(get(), get(), get(), get()) }
        scoped { NewConstructionViewingsPresenter(get(), get(), get()) }
        // Resolved from the fragment scope first, so it sees this scope's objects rather than
        // those of an objectPageScope instance.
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
