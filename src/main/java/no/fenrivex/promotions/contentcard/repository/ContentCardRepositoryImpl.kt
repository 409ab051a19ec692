/*
 * Turns the latest list of raw cards into at most one card per placement and keeps that choice as
 * state. Search and Torget front page use BehaviorSubjects, and the front page uses a StateFlow.
 * onCardsUpdated replaces the held raw list, logs control-card impressions, keeps the two
 * supported card types newest first, converts them and passes them to publishCards. The dismiss
 * and click methods read a placement's published state and find the raw card by id, so they only
 * reach cards from the last update.
 */
package no.fenrivex.promotions.contentcard.repository

import com.braze.models.cards.Card
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.util.toFinnContentCard

class ContentCardRepositoryImpl : ContentCardRepository {
    /**
     * Raw cards from the last onCardsUpdated call. Every dismiss, click and impression finds its
     * card here by matching Card.id to ContentCard.thirdPartyId.
     */
    private val cards: MutableList<Card> = mutableListOf()
    private val _contentCardSearchSubject: BehaviorSubject<ContentCardState> = BehaviorSubject.create()
    override val contentCardSearchObservable: BehaviorSubject<ContentCardState> = _contentCardSearchSubject

    private val _contentCardTorgetFrontpageSubject: BehaviorSubject<ContentCardState> = BehaviorSubject.create()
    override val contentCardTorgetFrontpageObservable: Observable<ContentCardState> = _contentCardTorgetFrontpageSubject

    private val _contentCardFrontpageFlow: MutableStateFlow<ContentCardState> = MutableStateFlow(
        ContentCardState.Empty,
    )
    override val contentCardFrontpageFlow: StateFlow<ContentCardState> = _contentCardFrontpageFlow

    /**
     * Seeds both subjects with Empty so that subscribers get a value at once and the dismiss and
     * click methods read a state rather than null; the flow already starts Empty.
     */
    init {
        (contentCardTorgetFrontpageObservable as BehaviorSubject<ContentCardState>).onNext(ContentCardState.Empty)
        contentCardSearchObservable.onNext(ContentCardState.Empty)
    }

    override fun onCardsUpdated(newCards: List<Card>) {
        // Replaces rather than merges, so cards missing from newCards are no longer found by the
        // dismiss, click and impression lookups.
        cards.clear()
        cards.addAll(newCards)
        // Control cards get one impression when first seen, before the type filter, so they are
        // never published.
        trackControlCards(cards)
        val contentCards: List<ContentCard> = cards
            .filter { it is ShortNewsCard || it is TextAnnouncementCard }
            .sortedByDescending {
                // Newest first by created, so when two cards target the same placement the later
                // one wins: a card with created 200 beats one with created 100.
                if (it is ShortNewsCard) {
                    it.created
                } else if (it is TextAnnouncementCard) {
                    it.created
                } else {
                    0L
                }
            }
            .mapNotNull {
                if (it is ShortNewsCard) {
                    it.toFinnContentCard()
                } else if (it is TextAnnouncementCard) {
                    it.toFinnContentCard()
                } else {
                    null
                }
            }
        publishCards(contentCards)
    }

    override fun publishCards(cards: List<ContentCard>) {
        // Any of the four search locations counts, and the first match in the newest-first list
        // wins, so a newer SEARCH_MOTOR card beats an older SEARCH card.
        val searchCard: ContentCard? = cards.firstOrNull {
            setOf(
                CardLocation.SEARCH,
                CardLocation.SEARCH_JOB,
                CardLocation.SEARCH_RECOMMERCE,
                CardLocation.SEARCH_MOTOR,
            ).contains(it.cardLocation)
        }
        val frontPageCard: ContentCard? = cards.firstOrNull { it.cardLocation == CardLocation.FRONTPAGE }
        val torgetFrontPageCard: ContentCard? = cards.firstOrNull { it.cardLocation == CardLocation.TORGET_FRONTPAGE }

        // Update the front page card
        publishCard(
            contentCard = frontPageCard,
            flow = _contentCardFrontpageFlow
        )

        // Update the Torget front page card
        publishCard(
            contentCard = torgetFrontPageCard,
            subject = _contentCardTorgetFrontpageSubject,
        )

        // Update the search page card
        publishCard(
            contentCard = searchCard,
            subject = _contentCardSearchSubject,
        )
    }

    /**
     * Marks the raw card dismissed and clears the placement. Empty is still emitted when the raw
     * card is no longer in the list.
     */
    override fun dismissCurrentSearchPageCard() {
        val data = _contentCardSearchSubject.value
        if (data is ContentCardState.ShowCard) {
            val card = cards.find { it.id == data.contentCard.thirdPartyId }
            if (card != null) {
                card.isDismissed = true
            }
            _contentCardSearchSubject.onNext(ContentCardState.Empty)
        }
    }

    /**
     * Does nothing when the placement is Empty or the raw card has left the list. A click never
     * changes the published state.
     */
    override fun markCurrentSearchPageCardAsClicked() {
        val data = _contentCardSearchSubject.value
        if (data is ContentCardState.ShowCard) {
            val card = cards.find { it.id == data.contentCard.thirdPartyId }
            card?.logClick()
        }
    }

    /**
     * The viewed flag keeps a control card object that is seen again on a later update from
     * logging a second impression.
     */
    private fun trackControlCards(cards: List<Card>) {
        cards.filter { it.isControl && !it.viewed }.forEach {
            it.logImpression()
            it.viewed = true
        }
    }

    /**
     * Writes to whichever of subject or flow the caller passes, and each caller passes one. A null
     * contentCard publishes Empty.
     */
    private fun publishCard(
        contentCard: ContentCard?,
        subject: BehaviorSubject<ContentCardState>? = null,
        flow: MutableStateFlow<ContentCardState>? = null,
    ) {
        if (contentCard != null) {
            // This runs on every publish. A card that stays shown across updates logs only one
            // impression.
            val current = subject?.value ?: flow?.value
            // The current state is read before the new one is emitted, so the comparison sees the
            // previous card. If card A is shown and an update brings A again, no impression is
            // logged; if it brings B, B's impression is logged and B replaces A.
            if (!(current is ContentCardState.ShowCard && current.contentCard.thirdPartyId == contentCard.thirdPartyId)) {
                logImpressionAndMarkViewed(contentCard)
            }
            subject?.onNext(ContentCardState.ShowCard(contentCard))
            flow?.value = ContentCardState.ShowCard(contentCard)
        } else {
            subject?.onNext(ContentCardState.Empty)
            flow?.value = ContentCardState.Empty
        }
    }

    /* FRONT PAGE */

    override fun dismissCurrentFrontpageCard() {
        val data = _contentCardFrontpageFlow.value
        if (data is ContentCardState.ShowCard) {
            val card = cards.find { it.id == data.contentCard.thirdPartyId }
            if (card != null) {
                card.isDismissed = true
            }
            _contentCardFrontpageFlow.value = ContentCardState.Empty
        }
    }

    override fun markCurrentFrontpageCardAsClicked() {
        val data = _contentCardFrontpageFlow.value
        if (data is ContentCardState.ShowCard) {
            val card = cards.find { it.id == data.contentCard.thirdPartyId }
            card?.logClick()
        }
    }

    /* TORGET FRONT PAGE */

    override fun dismissCurrentTorgetFrontpageCard() {
        val data = _contentCardTorgetFrontpageSubject.value
        if (data is ContentCardState.ShowCard) {
            val card = cards.find { it.id == data.contentCard.thirdPartyId }
            if (card != null) {
                card.isDismissed = true
            }
            _contentCardTorgetFrontpageSubject.onNext(ContentCardState.Empty)
        }
    }

    override fun markCurrentTorgetFrontpageCardAsClicked() {
        val data = _contentCardTorgetFrontpageSubject.value
        if (data is ContentCardState.ShowCard) {
            val card = cards.find { it.id == data.contentCard.thirdPartyId }
            card?.logClick()
        }
    }

    /* IMPRESSION */

    private fun logImpressionAndMarkViewed(contentCard: ContentCard) {
        // Impressions are logged on the raw card, so a published card whose id is not in cards
        // logs nothing and is not marked viewed.
        val card = cards.find { it.id == contentCard.thirdPartyId }
        card?.logImpression()
        card?.viewed = true
    }
}
