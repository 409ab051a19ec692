package no.fenrivex.promotions.contentcard.repository

import no.fenrivex.promotions.contentcard.models.ContentCard

/**
 * What a placement shows: nothing, or one card.
 */
sealed class ContentCardState {
    data object Empty : ContentCardState()

    data class ShowCard(val contentCard: ContentCard) : ContentCardState()
}
