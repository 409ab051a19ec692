/*
 * Converts the stories repository's saved-search result into the front page's own result types.
 * getAllSavedSearches fetches the saved searches and, on success, keeps the raw remote stories in
 * rawSavedSearchesList and maps each story to a SavedSearchItem. Each error kind is passed through
 * as its matching saved-searches error with the same payload. The raw list is state shared with
 * callers, who can read it after the call returns.
 */
package com.oblera.nmp.integration.frontpage

import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesGenericError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesHttpError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesIoError
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesResult
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesSuccess
import no.fenrivex.stories.StoriesRepository
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.stories.model.StoriesGenericError
import no.fenrivex.stories.model.StoriesHttpError
import no.fenrivex.stories.model.StoriesIoError
import no.fenrivex.stories.model.StoriesSuccess

class SavedSearchesPreviewRepositoryImpl(
    private val storiesRepository: StoriesRepository
): SavedSearchesPreviewRepository {

    /**
     * Holds the unmapped stories from the latest fetch. It is empty before any call and after a
     * failed call.
     */
    override var rawSavedSearchesList: List<RemoteStory> = emptyList()


    override suspend fun getAllSavedSearches(): SavedSearchesResult {
        // Clearing the list before the fetch means a failed call cannot leave behind stories from
        // an earlier success.
        this.rawSavedSearchesList = emptyList()
        return when (val savedSearchesResult = storiesRepository.getAllSavedSearchesSuspend()) {
            is StoriesSuccess -> {
                this.rawSavedSearchesList = savedSearchesResult.stories
                val savedSearchItems = savedSearchesResult.stories.map {
                    // The saved search id becomes a string, and hasNewItems is the inverse of the
                    // notification's read flag.
                    SavedSearchItem(
                        id = it.savedSearch.id.toString(),
                        title = it.savedSearch.name,
                        imageUrl = it.notification.image,
                        hasNewItems = !it.notification.read
                    )
                }
                // Order follows the stories list, and an empty list still gives a success with no
                // items.
                SavedSearchesSuccess(savedSearchItems)
            }

            is StoriesGenericError -> {
                SavedSearchesGenericError(savedSearchesResult.error)
            }

            is StoriesHttpError -> {
                SavedSearchesHttpError(savedSearchesResult.errorCode)
            }

            is StoriesIoError -> {
                SavedSearchesIoError(savedSearchesResult.exception)
            }
        }
    }
}
