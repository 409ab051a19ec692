/*
 * Bundles the explore list rows with an optional discovery result and an optional modal content
 * card.
 */
package no.fenrivex.bapexplore

import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.recommendationsapi.model.DiscoveryResult

data class ExploreBapState(
    val exploreAdapterItems: List<ExploreAdapterItem>,
    val discoveryResult: DiscoveryResult? = null,
    val contentCardModal: ContentCard? = null
)
