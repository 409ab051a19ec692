package com.oblera.nmp.foundation.search.resultpage

/**
 * Saving the shown search, and the result of saving it.
 */
interface SavedSearchActions {
    fun onSaveSearchButtonClicked()

    fun onSavedSearchConfirmation()

    fun onSavedSearchError()
}
