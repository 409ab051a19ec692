/*
 * Hides the AI application letter preview by setting one flag; the rest of the state is copied
 * unchanged.
 */
package no.fenrivex.jobapply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

private suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.closeAiApplicationLetterPreview() {
    reduce {
        state.copy(
            isAiApplicationPreviewVisible = false
        )
    }
}
