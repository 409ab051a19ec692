/*
 * Successful saved searches load, holding the list of SavedSearchItem to show.
 */
package com.oblera.nmp.frontpage.domain.models.savedsearches

data class SavedSearchesSuccess(val savedSearches: List<SavedSearchItem>) : SavedSearchesResult
