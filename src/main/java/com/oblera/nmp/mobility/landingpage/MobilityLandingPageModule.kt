/*
 * Registers the landing page's dependencies with Koin: two Retrofit service interfaces created
 * from the Retrofit instance qualified "gw", repositories built on those services, use cases built
 * on the repositories, plus a tracker, the view model and a license plate validator. The single
 * bindings are shared once created, while the tracker and validator are built anew on every
 * request.
 */
package com.oblera.nmp.mobility.landingpage

import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageService
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageService
import com.oblera.nmp.mobility.landingpage.domain.MobilityLandingPageRepository
import com.oblera.nmp.mobility.landingpage.domain.MobilityLandingPageRepositoryImpl
import com.oblera.nmp.mobility.landingpage.domain.TjmLandingPageRepository
import com.oblera.nmp.mobility.landingpage.domain.TjmLandingPageRepositoryImpl
import com.oblera.nmp.mobility.landingpage.tracking.MobilityLandingPageTracker
import com.oblera.nmp.mobility.landingpage.ui.compose.tjm.LicensePlateValidator
import com.oblera.nmp.mobility.landingpage.ui.compose.tjm.NoLicensePlateValidator
import com.oblera.nmp.mobility.landingpage.ui.compose.tjm.NorwegianLicensePlateValidator
import com.oblera.nmp.mobility.landingpage.usecases.GetMobilityLandingPageDataUseCase
import com.oblera.nmp.mobility.landingpage.usecases.GetTjmGuideUrlForVehicleUseCase
import no.fenrivex.android.Flavor
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val mobilityLandingPageModule = module {
    single<MobilityLandingPageService> {
        // Both services need a Retrofit bound elsewhere under the qualifier "gw", and a missing
        // binding only fails when one of them is first resolved.
        get<Retrofit>(named("gw")).create(
            MobilityLandingPageService::class.java
        )
    }

    single<TjmLandingPageService> {
        get<Retrofit>(named("gw")).create(
            TjmLandingPageService::class.java
        )
    }

    single<MobilityLandingPageRepository> {
        MobilityLandingPageRepositoryImpl(get(), get())
    }

    single<TjmLandingPageRepository> {
        TjmLandingPageRepositoryImpl(get())
    }

    single<GetMobilityLandingPageDataUseCase> {
        GetMobilityLandingPageDataUseCase(get(), get())
    }

    single<GetTjmGuideUrlForVehicleUseCase> {
        GetTjmGuideUrlForVehicleUseCase(get())
    }

    factoryOf(::MobilityLandingPageTracker)
    // The view model's constructor parameters are filled from the bindings above, so each needs a
    // matching registration.
    viewModelOf(::MobilityLandingPageViewModel)

    // Only the FINN flavor validates license plates; other flavors accept anything
    factory<LicensePlateValidator> { (countryCode: String) ->
        when (Flavor.fromBuildConfig()) {
            // Callers must supply the country code through parametersOf when resolving, and the
            // flavor is checked again on every resolution.
            Flavor.FINN -> NorwegianLicensePlateValidator(countryCode)
            else -> NoLicensePlateValidator
        }
    }
}
