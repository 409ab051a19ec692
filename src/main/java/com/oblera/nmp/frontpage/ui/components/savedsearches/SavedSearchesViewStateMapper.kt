/*
 * Converts a SavedSearchesResult from the domain layer into the SavedSearchesViewState that the
 * section renders. The mapper keeps no state, so one instance can map any number of results in any
 * order.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesGenericError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesHttpError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesIoError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesResult
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesSuccess
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState.ErrorViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState.HiddenState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState.SuccessViewState

/**
 * Only HTTP and generic failures produce ErrorViewState: HTTP errors carry errorCode as the text,
 * and generic errors carry their error message. An IO error hides the section instead.
 */
class SavedSearchesViewStateMapper {

    // An empty list of saved searches hides the section.
    fun map(savedSearchesResult: SavedSearchesResult): SavedSearchesViewState = when (savedSearchesResult) {
        is SavedSearchesSuccess -> {
            // An empty success and an IO error both yield HiddenState, so the UI cannot tell them
            // apart.
            if (savedSearchesResult.savedSearches.isEmpty()) {
                HiddenState
            } else {
                // The list passes through unchanged, in the order it was received.
                SuccessViewState(savedSearchesResult.savedSearches)
            }
        }

        is SavedSearchesIoError -> HiddenState
        is SavedSearchesHttpError -> ErrorViewState(savedSearchesResult.errorCode)
        is SavedSearchesGenericError -> ErrorViewState(savedSearchesResult.error)
    }
}
