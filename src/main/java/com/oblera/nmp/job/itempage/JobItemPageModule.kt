/*
 * Koin module that wires the job item page. Gateway services are singletons created from the
 * Retrofit instance qualified "gw". The event collector, profile tracking and links factory are
 * factories. Page state lives in two scopes that hold the same definitions, one named
 * "objectPageScope" and one tied to JobItemPageFragment. Scoped objects exist only while their
 * scope is open, and one scope never shares instances with the other.
 */
package com.oblera.nmp.job.itempage

import com.oblera.nmp.companyprofile.contact.BrandProfileContactPresenter
import com.oblera.nmp.companyprofile.contact.Contract
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.foundation.shared.utils.adType.AdTypeService
import com.oblera.nmp.sharedobjectpage.ExtendedProfileTracking
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import com.oblera.nmp.sharedobjectpage.TrackingContextTracker
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.ScrollTracker
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.userdata.UserProfileRepository
import no.fenrivex.users.ObjectUserProfileService
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val jobItemPageModule = module {

    // Gateway services
    single { get<Retrofit>(named("gw")).create(JobItemPageService::class.java) }
    // Each Retrofit proxy is built once and reused by every caller in the container.
    single { get<Retrofit>(named("gw")).create(BreadcrumbsService::class.java) }
    single { get<Retrofit>(named("gw")).create(AdTypeService::class.java) }

    // Builds a new collector on every request, resolving its constructor arguments by type.
    factoryOf(::ObjectPageEventCollector)

    // This expression names a single object, so each request returns that same instance even
    // though it is declared as a factory.
    factory<ExtendedProfileTracking> { ExtendedProfileTrackingImpl }

    factory {
        // Each argument is pinned to a type, so each must have a definition that the requesting
        // context can resolve.
        ObjectPageLinksFactory(
            get<ObjectUserProfileService>(),
            get<UserProfileRepository>(),
            get<MessagingConversationService>(),
            get<AdsProviderService>(),
            get<PulseTrackerHelper>(),
            get<TrackingContextTracker>()
        )
    }

    scope(named("objectPageScope")) {
        // The bind lets a lookup by Nam2DataContainer return this same scoped instance.
        scoped { Nam2DataProviderImpl() } bind Nam2DataContainer::class
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }
        scopedOf(::ScrollTracker)

        // Registered only as Contract.Presenter, so lookups must use the interface type.
        scoped<Contract.Presenter> { BrandProfileContactPresenter(get(), get(), get(), get()) }

        scoped {
            // All eighteen arguments are resolved by type, first from this scope and then from
            // root definitions.
            JobItemPagePresenter(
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
                get(),
            )
        }

        scoped { CompositeResultUseCase(get(), get(), get()) }
    }

    // These definitions mirror the named scope, but their instances belong to the fragment's own
    // scope and are released when it closes.
    scope<JobItemPageFragment> {
        scoped { Nam2DataProviderImpl() } bind Nam2DataContainer::class
        scoped { FlowDialogContainerController(DialogStateContainer(null)) }
        scopedOf(::ScrollTracker)

        scoped<Contract.Presenter> { BrandProfileContactPresenter(get(), get(), get(), get()) }

        scoped {
            JobItemPagePresenter(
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
                get(),
            )
        }

        // Gets its own instance, separate from the one in the named scope.
        scoped { CompositeResultUseCase(get(), get(), get()) }
    }

}
