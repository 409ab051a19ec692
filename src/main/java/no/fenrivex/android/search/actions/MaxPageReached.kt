/*
 * End-positioned cell, numbered one below Ajour.
 */
package no.fenrivex.android.search.actions

object MaxPageReached : SearchActionCell(
    Ajour.viewType - 1,
    Ajour.itemId - 1L,
    SearchActionPosition.End
)
