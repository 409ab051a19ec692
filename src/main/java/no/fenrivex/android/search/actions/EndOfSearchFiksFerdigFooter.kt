/*
 * End-positioned cell, numbered one below EndOfSearchFiksFerdigHeader.
 */
package no.fenrivex.android.search.actions

object EndOfSearchFiksFerdigFooter : SearchActionCell(
    EndOfSearchFiksFerdigHeader.viewType - 1,
    EndOfSearchFiksFerdigHeader.itemId - 1L,
    SearchActionPosition.End
)
