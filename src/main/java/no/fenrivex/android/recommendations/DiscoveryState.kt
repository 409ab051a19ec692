package no.fenrivex.android.recommendations

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.recommendationsapi.model.DiscoveryItem

/**
 * State of a recommendation list in Compose: the items loaded so far, or the failure of the first load.
 */
sealed class DiscoveryState {
    data class Success(
        val items: ImmutableList<DiscoveryItem>,
        val fetchMoreUrls: ImmutableList<String> = persistentListOf(),
        val isPersonal: Boolean = false,
        val hasConsent: Boolean = false,
    ) : DiscoveryState()

    data class Error(val throwable: Throwable) : DiscoveryState()
}
