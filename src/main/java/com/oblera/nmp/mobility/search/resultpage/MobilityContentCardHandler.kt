/*
 * Filters the repository's search content-card stream so that a subscriber for a given vertical
 * receives only empty states and cards placed for that vertical. As a side effect of the
 * filtering, it records the result index of each accepted card in positionOfCell.
 */
package com.oblera.nmp.mobility.search.resultpage

import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler

import io.reactivex.Observable

import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.Vertical

@Suppress("MagicNumber")
internal class MobilityContentCardHandler(
    override val contentCardRepository: ContentCardRepository,
    override val auth: Auth,
) : ContentCardHandler {
    /**
     * Stays null until a matching card passes the filter; Empty states leave the previous index in
     * place.
     */
    override var positionOfCell: Int? = null

    override fun contentCardState(vertical: Vertical): Observable<ContentCardState> {
        return contentCardRepository.contentCardSearchObservable
            .filter { isContentCardShown(vertical, it) }
    }

    private fun isContentCardShown(vertical: Vertical, cardState: ContentCardState): Boolean {
        return when (cardState) {
            is ContentCardState.Empty -> true
            is ContentCardState.ShowCard -> {
                // SEARCH cards appear for every vertical, and SEARCH_MOTOR cards only for CAR, MC
                // and BOAT.
                when (cardState.contentCard.cardLocation) {
                    CardLocation.SEARCH -> true
                    CardLocation.SEARCH_MOTOR -> when (vertical) {
                        Vertical.CAR, Vertical.MC, Vertical.BOAT -> true
                        else -> false
                    }

                    else -> false
                }.also { matches -> if (matches) positionOfCell = cardState.contentCard.searchResultIndex }
            }
        }
    }
}
