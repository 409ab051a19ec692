/*
 * Makes the AI application letter preview visible by setting its flag in the job apply state.
 */
package no.fenrivex.jobapply.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.openAiApplicationLetterPreview() {
    reduce {
        state.copy(isAiApplicationPreviewVisible = true)
    }
}
