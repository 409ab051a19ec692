/*
 * Gives the front page a narrow view of the content card repository. It exposes the repository's
 * frontpage card state flow and forwards dismiss and click marks for the current card. It also
 * decides which card states the page may render.
 */
package com.oblera.nmp.frontpage.ui.interactors

import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState

class ContentCardInteractor(
    private val contentCardRepository: ContentCardRepository,
) {
    /**
     * Only ShowCard states whose card style is DEFAULT or LEFT_ALIGNED_GRAPHIC return true, so any
     * other style is rejected. Empty always returns true. The when is an expression with no else
     * branch, so any new state subtype needs a branch here.
     */
    fun isCardStateAllowed(state: ContentCardState): Boolean = when (state) {
        is ContentCardState.ShowCard -> listOf(
            CardStyle.DEFAULT,
            CardStyle.LEFT_ALIGNED_GRAPHIC,
        ).contains(state.contentCard.cardStyle)
        is ContentCardState.Empty -> true
    }

    fun getContentCardFrontpageFlow(): StateFlow<ContentCardState> = contentCardRepository.contentCardFrontpageFlow

    fun dismissCurrentFrontpageCard() = contentCardRepository.dismissCurrentFrontpageCard()

    fun markCurrentFrontpageCardAsClicked() = contentCardRepository.markCurrentFrontpageCardAsClicked()
}
