/*
 * Registers Retrofit-backed API clients with Koin so other code can inject them by interface type.
 * Each definition looks up a Retrofit instance bound under the qualifier "gw" or "default" and
 * calls create on it to get a proxy that implements the service interface. Which qualifier a
 * service uses decides the base URL and client settings its calls inherit.
 */
package no.fenrivex.android.injection

import com.oblera.nmp.companyprofile.CompanyProfileService
import no.fenrivex.android.candidateprofile.data.CandidateProfileService
import no.fenrivex.android.notifications.fcm.FCMDebugSendService
import no.fenrivex.android.util.ServerTimeService
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.messaging.TipService
import no.fenrivex.mosaic.ComponentService
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.nmpmessaging.data.services.MessagingService
import no.fenrivex.objectpage.ObjectPageService
import no.fenrivex.objectpage.motor.EDialogAvailabilityService
import no.fenrivex.objectpage.realestate.newconstruction.NewConstructionInterestFormService
import no.fenrivex.objectpage.realestate.newconstruction.NewConstructionService
import no.fenrivex.realestate.blink.BlinkService
import no.fenrivex.realestate.loancalculator.LoanCalculatorService
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService
import no.fenrivex.users.ObjectUserProfileService
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Koin builds each single lazily on first request and then returns that same instance, so each
 * create call runs at most once per Koin context. If no Retrofit is bound under the requested
 * qualifier, the error appears when that service is first resolved, not when the module loads.
 */
val servicesModule = module {

    // Services in this block resolve the "gw" Retrofit.
    single { get<Retrofit>(named("gw")).create(NeighborhoodService::class.java) }
    single { get<Retrofit>(named("gw")).create(CandidateProfileService::class.java) }

    single { get<Retrofit>(named("gw")).create(LoanCalculatorService::class.java) }

    // This block mixes the "default" and "gw" Retrofit instances line by line, so check the
    // qualifier before moving or copying an entry.
    single { get<Retrofit>(named("default")).create(ObjectPageService::class.java) }
    single { get<Retrofit>(named("default")).create(ComponentService::class.java) }
    single { get<Retrofit>(named("default")).create(FCMDebugSendService::class.java) }
    single { get<Retrofit>(named("gw")).create(BlinkService::class.java) }
    single { get<Retrofit>(named("gw")).create(NewConstructionService::class.java) }
    single { get<Retrofit>(named("default")).create(NewConstructionInterestFormService::class.java) }
    single { get<Retrofit>(named("gw")).create(TipService::class.java) }
    single { get<Retrofit>(named("default")).create(EDialogAvailabilityService::class.java) }
    single { get<Retrofit>(named("gw")).create(ObjectUserProfileService::class.java) }
    single { get<Retrofit>(named("gw")).create(CompanyProfileService::class.java) }

    // The messaging, server-time and ads-provider services all resolve the "gw" Retrofit.
    single { get<Retrofit>(named("gw")).create(MessagingService::class.java) }
    single { get<Retrofit>(named("gw")).create(MessagingConversationService::class.java) }
    single { get<Retrofit>(named("gw")).create(MessagingInboxService::class.java) }
    single { get<Retrofit>(named("gw")).create(ServerTimeService::class.java) }
    single { get<Retrofit>(named("gw")).create(AdsProviderService::class.java) }

}
