package no.fenrivex.android.candidateprofile.autocomplete

/**
 * The dropdown of suggestions under an autocomplete field.
 */
interface AutoCompleteDropdownView {

    /** Shows the suggestions; an empty list hides the dropdown. */
    fun setResult(searchResults: List<SearchItem>)

    /** Hides the dropdown, for text too short to query. */
    fun setEmptyResult()
}
