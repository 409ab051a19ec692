package no.fenrivex.bapexplore.util

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.bapexplore.model.ContentCardUi
import no.fenrivex.bapexplore.model.GridItem
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.suggestions.model.SuggestionsData

/**
 * buildGridList method will take following entries and construct a List<GridItem>
 *
 * @param isLoggedIn Boolean param to signify if the user is logged in, null if unknown
 * @param result DiscoveryResult response from RecommendationsApi
 * @param suggestionsData SuggestionsData response from SuggestionsApi
 * @param contentCard ContentCard response from Promotions
 */
fun buildGridList(
    isLoggedIn: Boolean?,
    result: DiscoveryResult,
    suggestionsData: SuggestionsData?,
    contentCard: ContentCard?
): PersistentList<GridItem> {
    // Order sets the grid layout: optional promo, then suggestions, header, and recommendations
    // last. Each step returns a new list, so every result must be chained.
    return persistentListOf<GridItem>()
        .addContentCardPromo(contentCard)
        .addSuggestions(suggestionsData)
        .addHeader(isLoggedIn, result)
        .addRecommendations(result)
}

private fun PersistentList<GridItem>.addContentCardPromo(contentCard: ContentCard?): PersistentList<GridItem> {
    return contentCard?.let {
        // A null card or a modal card leaves the list unchanged; only non-modal cards get a grid
        // slot.
        if (!contentCard.isModal) {
            add(GridItem.ContentCardPromo(ContentCardUi(contentCard, true)))
        } else {
            this
        }
    } ?: this
}

private fun PersistentList<GridItem>.addSuggestions(suggestionsData: SuggestionsData?): PersistentList<GridItem> {
    // Added even when suggestionsData is null, so the suggestions slot is always present.
    return add(
        GridItem.SuggestionsContent(
            suggestions = suggestionsData
        )
    )
}

private fun PersistentList<GridItem>.addHeader(isLoggedIn: Boolean?, result: DiscoveryResult): PersistentList<GridItem> {
    // fall back to the result's personal flag when the login state is unknown
    val personalized = isLoggedIn ?: result.isPersonal
    // With both the login state and the result's flag null, the header is non-personalized.
    return add(GridItem.Header(isPersonal = personalized ?: false))
}

private fun PersistentList<GridItem>.addRecommendations(result: DiscoveryResult): PersistentList<GridItem> {
    // With no items the grid ends at the header.
    val recoList = result.items.map { GridItem.Recommendation(it) }
    return addAll(recoList)
}
