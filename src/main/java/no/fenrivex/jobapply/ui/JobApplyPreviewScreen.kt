/*
 * Renders the final step of the job application, a read-only summary checked before sending. The
 * stateful overload collects the JobApplyViewModel state and wires the primary button to
 * onSendApplicationClick. The stateless overload lays out the general info, additional form field
 * and attachment cards, showing each optional section only when its data is present. The terms and
 * privacy texts sit at the bottom.
 */
package no.fenrivex.jobapply.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.ui.components.JobLayoutWithButtonOnBottom
import no.fenrivex.jobapply.ui.components.JobScreenDescription
import no.fenrivex.jobapply.ui.components.PreviewAdditionalFormFieldCard
import no.fenrivex.jobapply.ui.components.PreviewAttachmentsCard
import no.fenrivex.jobapply.ui.components.PreviewGeneralInfoCard
import no.fenrivex.jobapply.ui.components.TermsAndConditionsView
import no.fenrivex.jobapply.viewmodel.JobApplyState
import no.fenrivex.jobapply.viewmodel.JobApplyViewModel
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
fun JobApplyPreviewScreen(viewModel: JobApplyViewModel) {
    // Each new state from the view model recomposes the whole summary.
    val state by viewModel.collectAsState()

    // The state argument makes Kotlin pick the stateless overload below, so that layout can be
    // called with any JobApplyState and no view model.
    JobApplyPreviewScreen(
        state = state,
        onSendClick = viewModel::onSendApplicationClick
    )
}

@Composable
fun JobApplyPreviewScreen(state: JobApplyState, onSendClick: () -> Unit) {
    JobLayoutWithButtonOnBottom(
        primaryButtonText = stringResource(R.string.job_button_send_application),
        content = {
            JobScreenDescription(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                description = stringResource(R.string.job_screen_description_preview)
            )
            Text(
                text = stringResource(R.string.job_preview_label_general_info),
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                style = FinnTheme.typography.bodyStrong,
                color = FinnTheme.warpColors.text.default,
            )
            PreviewGeneralInfoCard(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                userName = state.userFirstName.content + " " + state.userLastName.content,
                userEmail = state.userEmail.content,
                userPhoneNumber = state.userPhoneNumber.content,
            )
            if (state.additionalFormFieldList.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.job_preview_label_aff),
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                    style = FinnTheme.typography.bodyStrong,
                    color = FinnTheme.warpColors.text.default,
                )
                PreviewAdditionalFormFieldCard(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                    additionalFormFieldList = state.additionalFormFieldList
                )
            }
            if (state.fileList.isNotEmpty() || !state.coverLetter.isBlank()) {
                Text(
                    text = stringResource(R.string.job_preview_label_attachments),
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                    style = FinnTheme.typography.bodyStrong,
                    color = FinnTheme.warpColors.text.default,
                )
                PreviewAttachmentsCard(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                    coverLetter = state.coverLetter,
                    attachments = state.fileList
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            TermsAndConditionsView(
                conditions = state.termsAndConditions,
                policy = state.privacyPolicy
            )
        },
        btnActionNext = onSendClick
    )
}
