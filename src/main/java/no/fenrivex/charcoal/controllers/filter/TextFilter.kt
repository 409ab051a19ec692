/*
 * Turns text typed into the free-text field into a selection.
 */
package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.QueryParameterData
import no.fenrivex.charcoal.controllers.selection.SelectionData
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection

/**
 * The free-text search field; its text is sent as queryKey (e.g. "q").
 */
class TextFilter(
    val id: String,
    val title: String,
    val queryKey: String,
) {
    /**
     * Example: queryKey "q" and text "bike" give parameter q=bike and selection title "bike". The
     * filter's id serves as both the selection id and its only ancestor.
     */
    fun createSelection(text: String) = TextFilterSelection(
        SelectionData(
            id = id,
            ancestorIds = listOf(id),
            title = title,
            queryParameterData = QueryParameterData(queryKey, text),
            selectionTitle = text,
        )
    )
}
