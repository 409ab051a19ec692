/*
 * Shows the profile confirmation dialog, reports its display to the presenter and fires confetti
 * once. Both flags are saved state, so they survive recomposition and activity recreation.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.profile.common.ProfileConfirmationDialog

internal class ProfileCreationDialogContent(
    private val view: JobProfileView,
) {

    @Composable
    fun Content() {
        val showJobProfileConfirmationDialog = rememberSaveable { mutableStateOf(true) }
        val hasShownConfetti = rememberSaveable { mutableStateOf(false) }

        if (showJobProfileConfirmationDialog.value) {
            // Keyed on Unit, this effect runs again whenever the dialog re-enters composition,
            // such as after recreation. The presenter call can repeat, but the saved flag blocks a
            // second burst of confetti.
            LaunchedEffect(Unit) {
                view.presenter.profileCompletionDialogShown()
                if (!hasShownConfetti.value) {
                    view.showConfetti()
                    hasShownConfetti.value = true
                }
            }
            ProfileConfirmationDialog(
                onDismiss = {
                    showJobProfileConfirmationDialog.value = false
                    view.pulseTrackerHelper.track(JobProfileTracking.trackJobProfileClickEditProfileInSummary())
                },
                viewJobs = { view.navigateToJobFrontPage() }
            )
        }
    }
}
