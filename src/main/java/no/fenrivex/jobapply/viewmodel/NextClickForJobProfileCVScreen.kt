/*
 * Stores the user's CV choice from the job-profile CV screen, and a null source leaves state
 * untouched.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.jobapply.data.model.FileSource
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobApplyViewModel.onNextClickForJobProfileCVScreen(
    syntax: SimpleSyntax<JobApplyState, JobApplySideEffect>,
    source: FileSource?
) {
    source?.let { newSource ->
        if (source != FileSource.CVNotFromJobProfile) {
            addCVFromJobProfileToFileList(source)
        }
        syntax.reduce {
            state.copy(userChoiceCVForJobProfileScreen = newSource)
        }
    }
}
