package com.oblera.nmp.frontpage.domain.models.savedsearches

/**
 * One saved search in the front page row; hasNewItems marks a search with unseen results.
 */
data class SavedSearchItem(
    val id: String,
    val title: String?,
    val imageUrl: String?,
    val hasNewItems: Boolean,
)
