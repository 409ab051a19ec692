/*
 * Takes raw cards in and publishes at most one card per placement (search, Torget front page,
 * front page) as a state stream. Callers can also dismiss or mark as clicked the card currently
 * shown for each placement.
 */
package no.fenrivex.promotions.contentcard.repository

import com.braze.models.cards.Card

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.flow.StateFlow

import no.fenrivex.promotions.contentcard.models.ContentCard

interface ContentCardRepository {
    /**
     * Typed as a BehaviorSubject, so holders can read its current value and can also push states
     * into it.
     */
    val contentCardSearchObservable: BehaviorSubject<ContentCardState>
    val contentCardTorgetFrontpageObservable: Observable<ContentCardState>
    val contentCardFrontpageFlow: StateFlow<ContentCardState>
    fun onCardsUpdated(newCards: List<Card>)
    fun publishCards(cards: List<ContentCard>)
    fun dismissCurrentSearchPageCard()
    fun markCurrentSearchPageCardAsClicked()
    fun dismissCurrentFrontpageCard()
    fun markCurrentFrontpageCardAsClicked()
    fun dismissCurrentTorgetFrontpageCard()
    fun markCurrentTorgetFrontpageCardAsClicked()
}
