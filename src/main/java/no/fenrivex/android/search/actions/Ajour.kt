/*
 * Cell with no position, numbered one below SearchContentCard's view type and item id.
 */
package no.fenrivex.android.search.actions

object Ajour : SearchActionCell(
    SearchContentCard.viewType - 1,
    SearchContentCard.itemId - 1L
)
