/*
 * Cell at an index the caller gives; every instance shares the companion view type and item id,
 * one below EndOfSearchFiksFerdigFooter's.
 */
package no.fenrivex.android.search.actions

data class JobAggregatedAdsActionHeader(
    val index: Int
) : SearchActionCell(
    viewType,
    itemId,
    SearchActionPosition.Index(index)
) {
    companion object {
        val viewType = EndOfSearchFiksFerdigFooter.viewType - 1
        val itemId = EndOfSearchFiksFerdigFooter.itemId - 1L
    }
}
