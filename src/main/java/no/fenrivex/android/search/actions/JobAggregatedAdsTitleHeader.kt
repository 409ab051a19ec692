/*
 * Cell at an index the caller gives; every instance shares the companion view type and item id,
 * one below JobAggregatedAdsActionHeader's.
 */
package no.fenrivex.android.search.actions

data class JobAggregatedAdsTitleHeader(
    val index: Int
) : SearchActionCell(
    viewType,
    itemId,
    SearchActionPosition.Index(index)
) {
    companion object {
        val viewType = JobAggregatedAdsActionHeader.viewType - 1
        val itemId = JobAggregatedAdsActionHeader.itemId - 1L
    }
}
