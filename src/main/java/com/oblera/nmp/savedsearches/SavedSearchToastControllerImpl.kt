/*
 * Shows a short toast for each save, update and delete outcome reported through
 * SavedSearchToastController, taking each message from string resources.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.widget.Toast
import com.oblera.nmp.savedsearchdata.repository.SavedSearchToastController

/**
 * Everything in this class must run on the UI thread (notably toast).
 */
class SavedSearchToastControllerImpl(private val context: Context):
    SavedSearchToastController {

    override fun saveSearchSuccess() {
        Toast.makeText(context, R.string.dialog_save_search_success, Toast.LENGTH_SHORT).show()
    }

    override fun saveSearchFailure() {
        Toast.makeText(context, R.string.dialog_save_search_fail, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only this method shows its toast with the application context; the other methods use the
     * injected context directly.
     */
    override fun updateSavedSearchSuccess() {
        val appContext = context.applicationContext
        Toast.makeText(appContext, R.string.dialog_update_search_success, Toast.LENGTH_SHORT).show()
    }

    override fun updateSavedSearchFailure() {
        Toast.makeText(context, R.string.dialog_update_search_failed, Toast.LENGTH_SHORT).show()
    }

    override fun deleteSearchFailed() {
        // Resolves the message to a String before showing it, while the other methods pass the
        // resource id straight to makeText.
        val message = context.resources.getString(R.string.deleted_stored_search_failed)
        Toast.makeText(context, message,  Toast.LENGTH_SHORT).show()
    }
}
