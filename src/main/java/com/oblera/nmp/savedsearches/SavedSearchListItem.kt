/*
 * Row models for the saved-search list, either a header or a saved search, each carrying an id and
 * a vertical.
 */
package com.oblera.nmp.savedsearches

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.data.model.Vertical

sealed interface SavedSearchListItem {
    val id: Long
    val vertical: Vertical

    data class SectionHeaderItem(
        val section: String,
        override val id: Long = section.hashCode().toLong(),
        override val vertical: Vertical
    ) : SavedSearchListItem

    data class SavedSearchItem(
        val savedSearch: SavedSearch.Existing,
        override val id: Long,
        override val vertical: Vertical,
    ) : SavedSearchListItem
}
