package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

// Click handler for the suggestion pills, which do nothing when clicked.
internal object SuggestionPillClickNoOp : Function0<Unit> {
    /**
     * Does nothing, so tapping a suggestion pill has no effect.
     */
    override fun invoke() {}
}
