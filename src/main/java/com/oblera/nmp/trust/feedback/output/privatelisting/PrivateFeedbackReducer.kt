/*
 * Computes the next view state from the current one and a single ViewResult; results of any other
 * type cannot reach it.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewState

interface PrivateFeedbackReducer {
    fun reduce(state: PrivateFeedbackViewState, result: ViewResult): PrivateFeedbackViewState
}
