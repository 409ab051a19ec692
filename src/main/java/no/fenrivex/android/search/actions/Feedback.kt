/*
 * Declares the feedback action cell, placed one view type and item id below the save-search hint
 * footer.
 */
package no.fenrivex.android.search.actions

object Feedback : SearchActionCell(
    viewType = SaveSearchHintFooter.viewType - 1,
    itemId = SaveSearchHintFooter.itemId - 1,
    position = SearchActionPosition.Index(index = 11)
)
