/*
 * Declares the Koin dependency graph for the real estate object page. Gateway REST interfaces are
 * created once per container from the Retrofit instance qualified as "gw". A single
 * RealEstateClient backs the client-side services, use cases and mappers, which are rebuilt on
 * each injection. Presenters, dialog controllers and trackers live in two scopes, one named
 * "objectPageScope" and one keyed to RealestateObjectPageFragment, so every consumer inside one
 * open scope shares the same instances. Each get() is matched by type when its definition is
 * resolved, so a missing binding fails only when something asks for it.
 */
package com.oblera.nmp.realestate.itempage

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.koin.dsl.bind
import org.koin.core.qualifier.named
import com.oblera.nmp.companyprofile.CompanyProfileService
import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import com.oblera.nmp.companyprofile.RealtorProfileService
import com.oblera.nmp.companyprofile.contact.BrandProfileContactPresenter
import com.oblera.nmp.companyprofile.contact.Contract
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.foundation.shared.utils.adType.AdTypeService
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainerImpl
import com.oblera.nmp.realestate.itempage.floorplan.service.FloorPlanServiceLegacy
import com.oblera.nmp.realestate.itempage.letting.service.LettingExternalService
import com.oblera.nmp.realestate.itempage.newconstruction.NewConstructionInterestFormService
import com.oblera.nmp.realestate.itempage.newconstruction.NewConstructionService
import com.oblera.nmp.realestate.itempage.newconstruction.units.NewConstructionUnitsViewModel
import com.oblera.nmp.realestate.itempage.newconstruction.viewings.NewConstructionViewingsPresenter
import com.oblera.nmp.realestate.itempage.overview.OverviewUseCase
import com.oblera.nmp.realestate.itempage.overview.OverviewViewModel
import com.oblera.nmp.realestate.itempage.overview.PoiStateController
import com.oblera.nmp.realestate.itempage.screens.GeneralMapper
import com.oblera.nmp.realestate.itempage.screens.RealEstateCompositeMapper
import com.oblera.nmp.realestate.itempage.screens.RealEstateContactController
import com.oblera.nmp.realestate.itempage.screens.RealEstateObjectPageFragmentArguments
import com.oblera.nmp.realestate.itempage.screens.RealEstateObjectPageViewModel
import com.oblera.nmp.realestate.itempage.screens.RealEstateUseCaseFactory
import com.oblera.nmp.realestate.itempage.screens.letting.LettingMapper
import com.oblera.nmp.realestate.itempage.screens.plot.PlotMapper
import com.oblera.nmp.realestate_client.BreadcrumbRealEstateService
import com.oblera.nmp.realestate_client.CompanyProfileRealEstateService
import com.oblera.nmp.realestate_client.FinanceService
import com.oblera.nmp.realestate_client.FloorPlanService
import com.oblera.nmp.realestate_client.Nam2RealEstateService
import com.oblera.nmp.realestate_client.NeighborhoodRealEstateService
import com.oblera.nmp.realestate_client.RealEstateClient
import com.oblera.nmp.realestate_client.RealEstateClientAndroidFactory
import com.oblera.nmp.realestate_client.RealEstateEnvironment
import com.oblera.nmp.realestate_client.RealEstateLettingUseCase
import com.oblera.nmp.realestate_client.RealEstatePlotUseCase
import com.oblera.nmp.realestate_client.RealtorService
import com.oblera.nmp.realestate_client.createJson
import com.oblera.nmp.sharedobjectpage.ExtendedProfileTracking
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactFormArgs
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactFormViewModel
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.networking.HttpUserAgent
import no.fenrivex.android.track.ScrollTracker
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.mosaic.ComponentService
import no.fenrivex.realestate.blink.BlinkService
import no.fenrivex.realestate.loancalculator.LoanCalculatorService
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService
import no.fenrivex.realestate.page.RealestateViewModel
import no.fenrivex.users.ObjectUserProfileService
import okhttp3.OkHttpClient
import retrofit2.Retrofit

val realestateObjectPageModule = module {
    factory { PoiStateController() }
    factory { ObjectPageEventCollector(get()) }
    // ExtendedProfileTrackingImpl is referenced without a constructor call, so it is a Kotlin
    // object, and this factory hands out that same object on every request.
    factory<ExtendedProfileTracking> { ExtendedProfileTrackingImpl }
    factory { ObjectPageLinksFactory(get(), get(), get(), get(), get(), get()) }

    // Each single here builds a Retrofit proxy for one interface on first request and reuses it
    // afterwards; all of them require a Retrofit registered under the "gw" qualifier.
    single { get<Retrofit>(named("gw")).create(BreadcrumbsService::class.java) }
    single { get<Retrofit>(named("gw")).create(AdTypeService::class.java) }
    single { get<Retrofit>(named("gw")).create(NeighborhoodService::class.java) }
    single { get<Retrofit>(named("gw")).create(LoanCalculatorService::class.java) }
    single { get<Retrofit>(named("gw")).create(ObjectPageService::class.java) }
    single { get<Retrofit>(named("gw")).create(LettingExternalService::class.java) }
    single { get<Retrofit>(named("gw")).create(FloorPlanServiceLegacy::class.java) }
    single { get<Retrofit>(named("gw")).create(ComponentService::class.java) }
    single { get<Retrofit>(named("gw")).create(BlinkService::class.java) }
    single { get<Retrofit>(named("gw")).create(NewConstructionService::class.java) }
    single { get<Retrofit>(named("gw")).create(NewConstructionInterestFormService::class.java) }
    single { get<Retrofit>(named("gw")).create(ObjectUserProfileService::class.java) }
    single { get<Retrofit>(named("gw")).create(CompanyProfileService::class.java) }

    // The client is built once per container, and the user agent is passed in the string form it
    // has when the client is first resolved.
    single<RealEstateClient> {
        val agent: HttpUserAgent = get()
        RealEstateClient(RealEstateClientAndroidFactory(get<OkHttpClient>(), createJson(), agent.toString()))
    }

    // As a factory, every injection gets a new service instance, with both arguments resolved by
    // type, and those may include the shared RealEstateClient.
    factory {
        Nam2RealEstateService(get(), get())
    }


    factory {
        CompanyProfileRealEstateService(get(), get())
    }

    factory { BreadcrumbRealEstateService(get(), get()) }

    factory { RealtorService(get(), get()) }

    factory { NeighborhoodRealEstateService(get(), get()) }
    factory { FloorPlanService(get(), get()) }

    factory { RealEstateContactController(get(), get(), get(), get(), get(), get()) }


    factory { FinanceService(get(), get()) }

    // The getter reads AppEnvironment.gwServer on every call rather than copying it at creation,
    // so callers see the server value current at call time.
    factory<RealEstateEnvironment> {
        object : RealEstateEnvironment {
            override fun getGwServer(): String = AppEnvironment.gwServer
        }
    }

    factory { CompanyProfileUseCase(get()) }

    // Created from the same "gw" Retrofit as the other gateway services above, and likewise built
    // only once.
    single {
        get<Retrofit>(named("gw")).create(RealtorProfileService::class.java)
    }

    // viewModel definitions are stored in the requesting owner's ViewModelStore, so the instance
    // survives configuration changes instead of being rebuilt on each injection.
    viewModel { RealestateViewModel(get(), get(), get(), get()) }

    // The caller must supply ContactFormArgs through parametersOf when requesting this view model;
    // without it the parameter lookup fails during resolution.
    viewModel { parameters ->
        ContactFormViewModel(
            parameters.get<ContactFormArgs>(),
            get(),
            get(),
            get(),
        )
    }

    factory { RealEstateUseCaseFactory(get(), get()) }
    factory { RealEstateLettingUseCase(get(), get(), get(), get(), get(), get()) }
    factory { RealEstatePlotUseCase(get(), get(), get(), get(), get(), get(), get()) }
    factory { RealEstateCompositeMapper(get(), get(), get(), get()) }
    // As with the contact form, RealEstateObjectPageFragmentArguments must be passed as an
    // injection parameter; the other four arguments come from the graph.
    viewModel { parameters ->
        RealEstateObjectPageViewModel(
            parameters.get<RealEstateObjectPageFragmentArguments>(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // androidContext() only works if an Android context was registered when Koin was started;
    // otherwise resolving this mapper throws.
    factory { GeneralMapper(androidContext()) }

    factory { LettingMapper(androidContext(), get()) }

    viewModel { OverviewViewModel(get(), get(), get(), get(), get(), get()) }
    factory { PlotMapper(get(), get()) }
    factory { OverviewUseCase(get(), get(), get(), get()) }

    // Scoped definitions here live until the scope instance is closed, and they are shared by
    // everything resolved inside that one scope; a new scope instance starts with fresh ones.
    scope(named("objectPageScope")) {
        // One controller per scope, built around a DialogStateContainer created with null, so the
        // presenter and any other scoped consumer work on the same dialog state.
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }
        // Arguments are resolved inside the scope first, so this presenter receives the scope's
        // own controller, tracker and other scoped objects rather than separate copies.
        scoped {
            RealestateItemPagePresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // A factory within the scope creates a new instance on every request, but it can still
        // draw on the scope's shared objects.
        factory { NewConstructionUnitsViewModel(get()) }

        // Kept per scope so all consumers on one page report scroll events to the same tracker.
        scoped { ScrollTracker() }
        // The use case is created once per scope, and all eleven arguments are resolved by type
        // from the scope or the root module.
        scoped {
            CompositeResultUseCase(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // Registered under the Contract.Presenter interface, so consumers must request that type
        // to receive this scoped instance.
        scoped<Contract.Presenter> {
            BrandProfileContactPresenter(
                get(),
                get(),
                get(),
                get(),
            )
        }
        scoped<NewConstructionViewingsPresenter> {
            NewConstructionViewingsPresenter(
                get(),
                get(),
                get(),
            )
        }
    }

    // This scope is keyed to the fragment type, and its instances are released when the fragment's
    // scope is closed. It repeats the named scope's definitions, with two differences: the ad view
    // container, and the units view model declared as a viewModel.
    scope<RealestateObjectPageFragment> {
        // bind makes requests for AdViewDataContainer inside this scope return this same
        // AdViewDataContainerImpl instance.
        scoped { AdViewDataContainerImpl() } bind AdViewDataContainer::class
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }
        scoped {
            RealestateItemPagePresenter(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // Declared as a viewModel rather than a factory, so the instance is held by a
        // ViewModelStore instead of being rebuilt on every injection.
        viewModel { NewConstructionUnitsViewModel(get()) }

        // Each fragment scope gets its own tracker, kept separate from the one in the named scope.
        scoped { ScrollTracker() }
        scoped {
            CompositeResultUseCase(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // Bound to the Contract.Presenter interface, giving each fragment scope its own brand
        // profile contact presenter.
        scoped<Contract.Presenter> {
            BrandProfileContactPresenter(
                get(),
                get(),
                get(),
                get(),
            )
        }
        scoped<NewConstructionViewingsPresenter> {
            NewConstructionViewingsPresenter(
                get(),
                get(),
                get(),
            )
        }
    }
}
