/*
 * Start cell with view type -1 and item id -2; several cells count down from these.
 */
package no.fenrivex.android.search.actions

object LegalText : SearchActionCell(
    -1,
    -2L,
    SearchActionPosition.Start
)
