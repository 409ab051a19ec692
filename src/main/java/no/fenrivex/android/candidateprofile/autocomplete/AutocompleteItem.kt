package no.fenrivex.android.candidateprofile.autocomplete

/**
 * One suggestion in the compose autocomplete list. Only skills carry an id; other suggestions
 * use 0.
 */
data class AutocompleteItem(val name: String, val id: Long = 0L)
