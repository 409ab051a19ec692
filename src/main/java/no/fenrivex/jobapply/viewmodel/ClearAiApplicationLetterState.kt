/*
 * Resets the AI application letter to a fresh, visible session: the conversation is emptied, the
 * input is blanked and the pending user action is cleared in one reduce.
 */
package no.fenrivex.jobapply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

private suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.clearAiApplicationLetterState() {
    reduce {
        state.copy(
            aiApplicationLetterConversationDisplay = emptyList(),
            isAiApplicationLetterVisible = true,
            aiApplicationLetterInput = "",
            aiApplicationUserActionDisplay = null
        )
    }
}
