/*
 * Binds a SortType to a SearchKey and derives the description and legacy order from them; JSON
 * serialization leaves out the key and the legacy order.
 */
package no.fenrivex.android.search.sort

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import no.ralrizo.search.SearchKey

@StabilityInferred(parameters = 1)
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
data class Sort(
    val sort: SortType,
    @JsonIgnore
    val searchKey: SearchKey,
    val description: String = sort.getDescription(searchKey),
    @JsonIgnore
    val legacySortOrder: Int = sort.getLegacySort(searchKey)
) {
    /**
     * Prints only the sort type and leaves out the other fields.
     */
    override fun toString(): String {
        return sort.toString()
    }
}
