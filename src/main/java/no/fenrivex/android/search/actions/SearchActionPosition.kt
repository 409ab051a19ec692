/*
 * Sealed choice of placement for a search action: start, end, or an explicit index.
 */
package no.fenrivex.android.search.actions

sealed class SearchActionPosition {
    object Start : SearchActionPosition()
    object End : SearchActionPosition()
    data class Index(val index: Int) : SearchActionPosition()
}
