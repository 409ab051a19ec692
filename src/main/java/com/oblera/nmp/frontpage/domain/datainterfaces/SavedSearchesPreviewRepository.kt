package com.oblera.nmp.frontpage.domain.datainterfaces

import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchesResult
import no.fenrivex.stories.model.RemoteStory

/**
 * Saved searches shown on the front page. rawSavedSearchesList keeps the stories of the last
 * successful fetch, so a tap on an item can open them as stories.
 */
interface SavedSearchesPreviewRepository {
    var rawSavedSearchesList: List<RemoteStory>

    suspend fun getAllSavedSearches(): SavedSearchesResult
}
