/*
 * Cell fixed at index 5, numbered one below MaxPageReached.
 */
package no.fenrivex.android.search.actions

object JobPromo : SearchActionCell(
    MaxPageReached.viewType - 1,
    MaxPageReached.itemId - 1L,
    SearchActionPosition.Index(5)
)
