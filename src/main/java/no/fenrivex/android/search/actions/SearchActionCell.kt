/*
 * Base for search action rows: view type, item id, and an optional list position.
 */
package no.fenrivex.android.search.actions

sealed class SearchActionCell(
    val viewType: Int,
    val itemId: Long,
    val position: SearchActionPosition? = null
)
