/*
 * A closed set of smart search side effects: hide the keyboard, scroll the input history to its
 * last item, show or hide the AI summary, or open an ad by id.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

sealed class JobSmartSearchSideEffect {
    data object HideKeyboardOnSend : JobSmartSearchSideEffect()

    data object ScrollToInputHistoryLastItem : JobSmartSearchSideEffect()

    data class ChangeAISummaryVisibility(val isVisible: Boolean) : JobSmartSearchSideEffect()

    data class OpenAd(val id: Long) : JobSmartSearchSideEffect()
}
