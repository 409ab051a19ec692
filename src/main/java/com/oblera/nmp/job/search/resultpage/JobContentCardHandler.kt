/*
 * Supplies the job search result page with content card states. Empty states always pass. A shown
 * card passes only when it is placed in general or job search, and the filter then stores that
 * card's result index in positionOfCell as a side effect.
 */
package com.oblera.nmp.job.search.resultpage

import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import io.reactivex.Observable
import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.Vertical

class JobContentCardHandler(override val contentCardRepository: ContentCardRepository,
                     override val auth: Auth) : ContentCardHandler {
    // Remembers where a shown card goes and lets through only cards meant for search results
    override fun contentCardState(vertical: Vertical): Observable<ContentCardState> =
        contentCardRepository.contentCardSearchObservable.filter {
            when(it) {
                is ContentCardState.ShowCard -> {
                    val matches = it.contentCard.cardLocation == CardLocation.SEARCH || it.contentCard.cardLocation == CardLocation.SEARCH_JOB
                    // The position is set inside the filter, so it changes only as cards are
                    // emitted to a subscriber, and a rejected card keeps the earlier value.
                    if (matches) positionOfCell = it.contentCard.searchResultIndex
                    matches
                }
                is ContentCardState.Empty -> {
                    true
                }
            }
        }


    /**
     * Stays null until the first matching card is emitted.
     */
    override var positionOfCell: Int? = null

}
