package com.oblera.nmp.savedsearches

/**
 * What the saved-search sheet shows: the search's name and which alerts are on (push, e-mail,
 * notification centre).
 */
data class SaveSearchBottomSheetState(
    val title: String,
    val push: Boolean,
    val email: Boolean,
    val notificationCenter: Boolean,
)
