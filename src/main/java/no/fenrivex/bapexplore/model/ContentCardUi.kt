package no.fenrivex.bapexplore.model

import androidx.compose.runtime.Immutable
import no.fenrivex.promotions.contentcard.models.ContentCard

/**
 * A content card as the explore grid shows it. visible drives the card's exit animation: a
 * dismissed promo is first hidden, then dropped from the grid.
 */
@Immutable
data class ContentCardUi(
    val card: ContentCard,
    val visible: Boolean = true,
) : java.io.Serializable
