/*
 * Sets the form version to the default from JobApplyFormVersions. Sets the current step to that
 * version's first screen, which depends on whether channel feature flags are present.
 */
package no.fenrivex.jobapply.viewmodel

import no.fenrivex.jobapply.utils.JobApplyFormVersions

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

private suspend fun SimpleSyntax<JobApplyState, JobApplySideEffect>.determineVariant(isChannelFeatureFlagsPresent: Boolean) {
    val formVersion = JobApplyFormVersions.default
    reduce {
        state.copy(
            currentFormVersion = formVersion,
            currentStep = formVersion.getFirstScreen(isChannelFeatureFlagsPresent)
        )
    }
}
