/*
 * Cell fixed at index 11, numbered one below SaveSearchHintFooter.
 */
package no.fenrivex.android.search.actions

object LegacyFeedback : SearchActionCell(
    SaveSearchHintFooter.viewType - 1,
    SaveSearchHintFooter.itemId - 1L,
    SearchActionPosition.Index(11)
)
