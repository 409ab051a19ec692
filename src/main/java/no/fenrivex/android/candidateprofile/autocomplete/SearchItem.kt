package no.fenrivex.android.candidateprofile.autocomplete

/**
 * One suggestion in the view-based autocomplete list. Only skills carry an id; other suggestions
 * use 0.
 */
data class SearchItem(val label: String, val id: Long = 0L)
