/*
 * Declares the Explore feature's Koin module, which can build only ExploreViewModel. Each
 * collaborator it needs is looked up from the Koin container by type, so the modules loaded with
 * this one must define all of them.
 */
package no.fenrivex.bapexplore.koin

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.recommendations.DiscoverNavigation
import no.fenrivex.android.recommendations.DiscoverUrlResolver
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bapexplore.ExploreViewModel
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.searchdata.SearchQuestRepository
import no.fenrivex.suggestions.usecase.SuggestionsUseCase
import org.koin.dsl.module

val bapExploreModule = module {
    // factory builds a new ExploreViewModel on every request instead of sharing one instance, so
    // each caller gets its own view-model state.
    factory {
        // Each get resolves by its explicit type argument. If no definition for a type is loaded,
        // Koin throws when this factory runs, not when the module loads.
        ExploreViewModel(
            discoverRepository = get<DiscoverRepository>(),
            searchQuestRepository = get<SearchQuestRepository>(),
            discoverUrlResolver = get<DiscoverUrlResolver>(),
            discoverNavigation = get<DiscoverNavigation>(),
            suggestionsUseCase = get<SuggestionsUseCase>(),
            auth = get<Auth>(),
            spidInfo = get<SpidInfo>(),
            loginState = get<LoginState>(),
            contentCardRepository = get<ContentCardRepository>(),
            pulseTrackerHelper = get<PulseTrackerHelper>(),
            nmpLogWrapper = get<NmpLogWrapper>(),
            favoritesQueryHandler = get<FavoritesQueryHandler>(),
            amplitudeUseCase = get<AmplitudeUseCase>(),
        )
    }
}
