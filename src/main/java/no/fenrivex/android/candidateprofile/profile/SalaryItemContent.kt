/*
 * Renders the candidate's salary entries inside FinnTheme and wires their add, edit and delete
 * actions to navigation or to the edit-salary bottom sheet.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.profile.salary.JobProfileSalaryItem
import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.navigation.navigator
import theme.FinnTheme

internal class SalaryItemContent(
    private val employments: List<LastEmployment>,
    private val view: JobProfileView,
) {
    @Composable
    fun Content() {
        FinnTheme {
            JobProfileSalaryItem(
                extractions = employments,
                onAddSalary = {
                    view.pulseTrackerHelper.track(SalaryTracking.trackJobProfileClickAddSalary())
                    with(checkNotNull(view.context)) { navigator.set(this, JobScreens.JobProfileCheck) }
                },
                onEditSalary = { employment ->
                    with(checkNotNull(view.context)) { navigator.set(this, JobScreens.SalaryResult(employment.id ?: 0L)) }
                },
                onDeleteSalary = { employment ->
                    view.displayEditSalaryBottomSheet(employment.id ?: 0L)
                }
            )
        }
    }
}
