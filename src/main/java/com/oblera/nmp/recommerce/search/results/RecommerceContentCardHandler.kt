/*
 * Passes on content card states from the repository's search stream that fit the given vertical,
 * and records where a matching card should be placed. Empty states always pass. A shown card
 * passes only if its location suits the vertical, and passing also stores its search result index
 * in positionOfCell.
 */
package com.oblera.nmp.recommerce.search.results

import io.reactivex.Observable
import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.Vertical
import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler

class RecommerceContentCardHandler(
    override val contentCardRepository: ContentCardRepository,
    override val auth: Auth,
) : ContentCardHandler {
    /**
     * Holds the index of the last card that passed the filter. An Empty state does not reset it.
     */
    override var positionOfCell: Int? = null

    override fun contentCardState(vertical: Vertical): Observable<ContentCardState> = contentCardRepository.contentCardSearchObservable
        .filter {
            when (it) {
                is ContentCardState.ShowCard -> {
                    val contentCard = it.contentCard
                    when (contentCard.cardLocation) {
                        CardLocation.SEARCH -> true
                        // Example: a SEARCH_RECOMMERCE card passes for BAP or BAP_WEBSTORE but is
                        // dropped for any other vertical, while a SEARCH card passes for every
                        // vertical.
                        CardLocation.SEARCH_RECOMMERCE -> when (vertical) { Vertical.BAP, Vertical.BAP_WEBSTORE -> true; else -> false }
                        else -> false
                    }.also { matches -> if (matches) positionOfCell = contentCard.searchResultIndex }
                }
                is ContentCardState.Empty -> true
            }
        }
}
