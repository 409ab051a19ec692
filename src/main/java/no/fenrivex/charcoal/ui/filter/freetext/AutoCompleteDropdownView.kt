package no.fenrivex.charcoal.ui.filter.freetext

/**
 * A text field with a dropdown of completions for what is typed.
 */
interface AutoCompleteDropdownView {
    /** Gets the picked completion and its position in the list. */
    var onAutoCompleteSelected: ((String, Int) -> Unit)?

    /** Gets the text each time it changes. */
    var onCurrentTextChangedListener: ((String) -> Unit)?

    /** Shows that nothing matches. */
    fun setEmptyResult()

    fun setResult(list: List<SearchItem>)

    /** Puts the chosen completion in the field. */
    fun autoComplete(text: String)
}
