/*
 * Start cell one below LegalText, which gives view type -2 and item id -3.
 */
package no.fenrivex.android.search.actions

object SaveSearchHintHeader : SearchActionCell(
    LegalText.viewType - 1,
    LegalText.itemId - 1L,
    SearchActionPosition.Start
)
