/*
 * Declares the Koin dependency-injection modules for the ad input entry screens and combines them
 * into adInputEntryModule. newAdModule holds the markets service as a singleton and builds the new
 * ad view model and use case fresh on every lookup, so each view model gets its own use case. The
 * my ads and market segment selector presenters are scoped to their fragments, so each fragment
 * scope shares one instance that ends when the scope closes. Constructor arguments are resolved by
 * Koin with get() when an instance is first created.
 */
package com.oblera.nmp.foundation.adinput.entrypoints

import androidx.lifecycle.SavedStateHandle
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorState
import com.oblera.nmp.foundation.adinput.entrypoints.marketselector.UnsupportedVerticalsMarketSegmentSelectorFragment
import com.oblera.nmp.foundation.adinput.entrypoints.myads.navigation.MyAdsNavigationImpl
import com.oblera.nmp.foundation.adinput.entrypoints.myads.view.MyAdsFragment
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAdUseCase
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAdViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.net.AdInputMarketsService
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsNavigation
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsPresenter
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsState
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.authdata.LoginState
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.userdata.UserProfileRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.scopedOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val newAdModule: Module =
    module {

        single<AdInputMarketsService> {
            // The service comes from the Retrofit instance registered under the qualifier "gw",
            // and resolution fails if no Retrofit is bound under that name.
            get<Retrofit>(named("gw")).create(AdInputMarketsService::class.java)
        }

        // A factory builds a new view model on every injection, so none of its state is shared
        // between callers.
        factory {
            NewAdViewModel(
                loginState = get(),
                newAdUseCase = get(),
                stateWrapper = get(),
                tracker = get(),
                resourceProvider = get(),
            )
        }

        factory {
            // Resources come from the Android context given to Koin, so androidContext must be set
            // at startup or this lookup throws.
            NewAdUseCase(
                adSummaryService = get(),
                adInputMarketsService = get(),
                userProfileRepository = get(),
                nmpDateFormatter = get(),
                resources = androidContext().resources,
            )
        }
    }

val myAdsModule: Module =
    module {
        scope<MyAdsFragment> {
            scoped {
                MyAdsPresenter(
                    state = get(),
                    loginState = get(),
                    service = get(),
                    pulseTrackerHelper = get(),
                )
            }
            // scopedOf calls the MyAdsNavigationImpl constructor and resolves each parameter with
            // get(). bind also registers the instance under MyAdsNavigation, so the interface can
            // be injected inside this scope.
            scopedOf(::MyAdsNavigationImpl) bind MyAdsNavigation::class
        }
    }

val marketSegmentSelectorModule: Module =
    module {
        scope<UnsupportedVerticalsMarketSegmentSelectorFragment> {
            scoped {
                MarketSegmentSelectorPresenter(
                    state = get(),
                    pulseTrackerHelper = get(),
                )
            }
        }
    }

val adInputEntryModule =
    module {
        // Loading this one module registers all three included modules.
        includes(newAdModule, myAdsModule, marketSegmentSelectorModule)
    }
