package no.fenrivex.jobapply.ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.ui.getTitle
import no.fenrivex.jobapply.utils.JobApplyCurrentStep
import no.fenrivex.jobapply.viewmodel.JobApplyState
import theme.FinnTheme

/**
 * The toolbar title of the form: the Preview title there, "Step n of m" on the counted steps, and
 * nothing while loading or after sending.
 */
@Composable
fun JobToolbarTitle(state: JobApplyState) {
    val isAFFPresent = state.additionalFormFieldList.isNotEmpty()
    val title = when (state.currentStep) {
        JobApplyCurrentStep.Preview -> getTitle(state.currentStep)
        JobApplyCurrentStep.Loading, JobApplyCurrentStep.Success -> ""
        else -> stringResource(
            R.string.job_toolbar_title_step,
            state.currentFormVersion.getStepNumber(isAFFPresent, state.currentStep),
            state.currentFormVersion.getStepCount(isAFFPresent),
        )
    }
    Text(text = title, style = FinnTheme.typography.title3, color = FinnTheme.warpColors.text.default)
}
