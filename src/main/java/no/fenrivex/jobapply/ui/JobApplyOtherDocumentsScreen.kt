/*
 * Shows the optional step where the applicant uploads extra documents tagged FileSource.Other, and
 * connects it to JobApplyViewModel. The stateful screen collects the view model state and launches
 * the file picker, asking for storage permission first below Android Q. It routes each picked uri
 * and each removal back to the view model with FileSource.Other. The stateless content uses that
 * state to choose its texts and to decide whether the upload button is shown.
 */
package no.fenrivex.jobapply.ui

import android.os.Build
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.jobapply.R
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.jobapply.data.model.FileSource
import no.fenrivex.jobapply.ui.components.JobAttachmentsView
import no.fenrivex.jobapply.ui.components.JobLayoutWithButtonOnBottom
import no.fenrivex.jobapply.ui.components.JobScreenTitleWithDescription
import no.fenrivex.jobapply.ui.components.JobUploadButton
import no.fenrivex.jobapply.utils.findActivity
import no.fenrivex.jobapply.viewmodel.JobApplyState
import no.fenrivex.jobapply.viewmodel.JobApplyViewModel
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
fun JobApplyOtherDocumentsScreen(
    viewModel: JobApplyViewModel,
    fileController: FileController
) {
    // Recomposes whenever the view model state changes, so the file list, description and limit
    // check below stay current after an upload or a removal.
    val state by viewModel.collectAsState()

    val context = LocalContext.current

    JobApplyOtherDocumentsScreenContent(
        state = state,
        onUploadOtherDocumentsClick = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q the picker opens straight away, using the activity found from the
                // composition's context as the receiver.
                with(context.findActivity()) { fileController.chooseFile() }
            } else {
                // Older Android versions need the permission granted before a file can be picked
                FileController.permissionEvent = { success ->
                    if (success) {
                        with(context.findActivity()) { fileController.chooseFile() }
                    }
                }
                // Unlike the chooseFile calls, the activity here is passed through
                // BaseContextWrapper.getActivity before asking for permission.
                with(BaseContextWrapper.getActivity(context.findActivity())) { fileController.checkPermission() }
            }
            FileController.filePickerEvent = { uri -> viewModel.onUploadFile(uri, FileSource.Other) }
        },
        onNextClicked = viewModel::onNextClick,
        onRemoveFileClick = { fileName -> viewModel.onRemoveFileClick(fileName, FileSource.Other) }
    )
}

@Composable
fun JobApplyOtherDocumentsScreenContent(
    state: JobApplyState,
    onUploadOtherDocumentsClick: () -> Unit,
    onNextClicked: () -> Unit,
    onRemoveFileClick: (String) -> Unit,
) {
    JobLayoutWithButtonOnBottom(
        primaryButtonText = stringResource(R.string.job_toolbar_title_preview),
        content = {
            JobScreenTitleWithDescription(
                title = stringResource(R.string.job_screen_title_other_documents),
                titleOptionalText = stringResource(R.string.job_screen_subtitle_optional),
                isVisible = true,
                description = if (state.fileList.any { it.sourceForFile == FileSource.Other }) {
                    stringResource(R.string.job_screen_description_new_file_uploaded)
                } else {
                    stringResource(R.string.job_screen_description_other_documents)
                }
            )
            JobAttachmentsView(
                fileList = state.fileList,
                currentStep = state.currentStep,
                isEditable = false,
                onRemoveClick = onRemoveFileClick
            )
            if (state.fileList.count { it.sourceForFile == FileSource.Other } < state.attachmentLimitForOthers) {
                JobUploadButton(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                    title = if (state.fileList.any { it.sourceForFile == FileSource.Other })
                        stringResource(R.string.job_button_send_another_document)
                    else stringResource(R.string.job_button_send_document),
                    onClick = { onUploadOtherDocumentsClick() }
                )
            }
        },
        btnActionNext = onNextClicked
    )
}
