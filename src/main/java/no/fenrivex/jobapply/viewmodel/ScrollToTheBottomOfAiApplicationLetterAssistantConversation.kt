/*
 * Picks the conversation position to scroll to and posts it as a side effect, reading state but
 * never reducing it.
 */
package no.fenrivex.jobapply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun scrollToTheBottomOfAiApplicationLetterAssistantConversation(
    isAdditionalElementDisplayed: Boolean,
    orbitDsl: SimpleSyntax<JobApplyState, JobApplySideEffect>
) {
    with(orbitDsl) {
        // An extra element shown after the conversation sits one position past its last index
        val index = if (isAdditionalElementDisplayed) {
            state.aiApplicationLetterConversationDisplay.lastIndex + 1
        } else {
            // On an empty list lastIndex is -1, so it is raised to 0; with the extra element
            // shown, -1 + 1 already gives 0.
            state.aiApplicationLetterConversationDisplay.lastIndex.coerceAtLeast(0)
        }
        postSideEffect(
            JobApplySideEffect.ScrollToLastElementInAiApplicationLetter(
                index
            )
        )
    }
}
