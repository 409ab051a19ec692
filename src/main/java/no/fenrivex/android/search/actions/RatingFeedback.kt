/*
 * Cell fixed at index 12, numbered one below LegacyFeedback.
 */
package no.fenrivex.android.search.actions

object RatingFeedback : SearchActionCell(
    LegacyFeedback.viewType - 1,
    LegacyFeedback.itemId - 1L,
    SearchActionPosition.Index(12)
)
