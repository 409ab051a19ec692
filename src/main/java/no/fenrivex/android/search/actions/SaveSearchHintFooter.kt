/*
 * End cell that reuses SaveSearchHintHeader's view type and takes an item id one lower.
 */
package no.fenrivex.android.search.actions

object SaveSearchHintFooter : SearchActionCell(
    SaveSearchHintHeader.viewType,
    SaveSearchHintHeader.itemId - 1L,
    SearchActionPosition.End
)
