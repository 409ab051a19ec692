/*
 * Defines the kinds of cells for a lazy staggered grid, each with an id and a span that fills
 * either a whole row or one lane; promo, header and suggestions cells get one fixed id per kind,
 * while a recommendation reuses its item's id.
 */
package no.fenrivex.bapexplore.model

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import java.io.Serializable
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.model.SuggestionsData

/**
 * The data subclasses compare and hash only their own constructor fields, never id or span.
 */
sealed class GridItem(val id: String, val span: StaggeredGridItemSpan) : Serializable {

    data class ContentCardPromo(
        val promoCard: ContentCardUi? = null,
    ) : GridItem(
        id = "content_card_promo",
        span = StaggeredGridItemSpan.FullLine
    )

    data class Header(
        val isPersonal: Boolean,
    ) : GridItem(
        id = "recommendation_header",
        span = StaggeredGridItemSpan.FullLine
    )

    data class Recommendation(
        val recommendation: DiscoveryItem
    ) : GridItem(
        id = recommendation.id,
        span = StaggeredGridItemSpan.SingleLane
    )

    data class SuggestionsContent(
        val trackedInScreen: Boolean = false,
        val suggestions: SuggestionsData? = null,
    ) : GridItem(
        id = "suggestions",
        span = StaggeredGridItemSpan.FullLine
    )
}
