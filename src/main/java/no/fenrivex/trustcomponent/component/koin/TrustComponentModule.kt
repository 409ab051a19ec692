package no.fenrivex.trustcomponent.component.koin

import no.fenrivex.android.Flavor
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.trustcomponent.api.TrustAPIClient
import no.fenrivex.trustcomponent.api.TrustService
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputRepository
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputRepositoryImpl
import no.fenrivex.trustcomponent.ui.feedbackrating.FeedbackInputViewModel
import no.fenrivex.trustcomponent.ui.summary.TrustSummaryViewModel
import no.fenrivex.trustcomponent.utils.TrustDateFormatter
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The trust summary on profiles, built from the trust API.
 */
val summaryModule = module {
    viewModel { TrustSummaryViewModel(resourceProviderOf(androidContext()), get<TrustService>()) }
}

/**
 * Giving a review after a trade; the trade id is the view model's parameter.
 */
val feedbackInputModule = module {
    factory<FeedbackInputRepository> { FeedbackInputRepositoryImpl(get<TrustService>()) }
    viewModel { params ->
        FeedbackInputViewModel(
            feedbackInputRepository = get(),
            userPreferences = get(),
            tradeId = params.get(),
            loginState = get(),
            pulseTrackerHelper = get(),
        )
    }
}

/**
 * The trust component: its API client (configured through TrustComponent.config), its date
 * formatting, and the modules of its screens.
 */
val trustComponentModule = module {
    includes(publicFeedbackModule, summaryModule, feedbackInputModule)
    single<TrustService> { TrustAPIClient.getApi() }
    single {
        TrustDateFormatter(
            NmpDateFormatter(flavor = Flavor.fromBuildConfig(), resources = androidContext().resources),
        )
    }
}
