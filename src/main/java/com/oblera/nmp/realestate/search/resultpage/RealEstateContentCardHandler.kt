/*
 * Narrows the shared content-card search stream to the states this result page acts on: a ShowCard
 * passes only for the SEARCH or SEARCH_REAL_ESTATE location, and an Empty always passes.
 */
package com.oblera.nmp.realestate.search.resultpage

import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import io.reactivex.Observable
import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.Vertical

class RealEstateContentCardHandler(
    override val contentCardRepository: ContentCardRepository,
    override val auth: Auth
) : ContentCardHandler {

    /**
     * Written only from inside the filter, so it stays null until a subscriber receives a matching
     * ShowCard.
     */
    override var positionOfCell: Int? = null

    override fun contentCardState(vertical: Vertical): Observable<ContentCardState> {
        return contentCardRepository.contentCardSearchObservable
            .filter {
                when (it) {
                    is ContentCardState.ShowCard -> {
                        val matches = it.contentCard.cardLocation == CardLocation.SEARCH || it.contentCard.cardLocation == CardLocation.SEARCH_REAL_ESTATE
                        // This is set only after the location check, so a ShowCard that the filter
                        // drops leaves positionOfCell as it was.
                        if (matches) positionOfCell = it.contentCard.searchResultIndex
                        matches
                    }
                    is ContentCardState.Empty -> {
                        // Empty does not touch positionOfCell, so after a matching ShowCard with
                        // searchResultIndex 3 followed by an Empty, positionOfCell still reads 3.
                        true
                    }
                }
            }
    }
}
