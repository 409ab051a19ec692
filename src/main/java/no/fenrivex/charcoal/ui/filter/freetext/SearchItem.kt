package no.fenrivex.charcoal.ui.filter.freetext

/**
 * A completion offered under the free-text field.
 */
data class SearchItem(val label: String)
