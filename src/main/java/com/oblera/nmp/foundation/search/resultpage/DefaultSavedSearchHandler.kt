/*
 * Holds the SavedSearchHandler state: the constructor fixes the three dependencies, while callers
 * assign the dialog and settings helper later.
 */
package com.oblera.nmp.foundation.search.resultpage

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import com.oblera.nmp.savedsearches.SavedSearchSettingsHelper
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.storage.UserPreferences

/**
 * Handles all logic and dependencies around Saved Search functionality
 */
internal class DefaultSavedSearchHandler(
    override val savedSearchesRepository: SavedSearchesRepository,
    override val notificationTracking: NotificationTracking,
    override val userPreferences: UserPreferences
) : SavedSearchHandler {

    /**
     * Starts as null, so no dialog exists until one is assigned.
     */
    override var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var savedSearchSettingsHelper: SavedSearchSettingsHelper
}
