package com.oblera.nmp.savedsearchdata.repository

/**
 * Tells the user how saving, updating and deleting a saved search went.
 */
interface SavedSearchToastController {
    fun saveSearchSuccess()
    fun saveSearchFailure()
    fun updateSavedSearchSuccess()
    fun updateSavedSearchFailure()
    fun deleteSearchFailed()
}
