/*
 * Loads all saved search previews from the repository as a SavedSearchesResult in a suspending
 * call. Separately, it maps such a result into SavedSearchesViewState. The class keeps no state of
 * its own between these calls.
 */
package com.oblera.nmp.frontpage.ui.interactors

import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesResult
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewStateMapper

class SavedSearchesInteractor(
    private val savedSearchesPreviewRepository: SavedSearchesPreviewRepository,
    private val savedSearchesViewStateMapper: SavedSearchesViewStateMapper,
) {
    suspend fun getAllSavedSearches(): SavedSearchesResult {
        return savedSearchesPreviewRepository.getAllSavedSearches()
    }

    fun mapSavedSearchesViewState(savedSearchesResult: SavedSearchesResult): SavedSearchesViewState {
        return savedSearchesViewStateMapper.map(savedSearchesResult)
    }
}
