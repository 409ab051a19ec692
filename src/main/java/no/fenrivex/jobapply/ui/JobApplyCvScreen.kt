/*
 * Compose UI for the CV step of a job application. JobApplyCVScreen reads the view model's state
 * and picks one of three layouts: the new-file upload screen when the stored choice is
 * CVNotFromJobProfile, an attachments view when some other choice is stored and a CV is in the
 * file list, and otherwise a three-option radio chooser. The chooser keeps its selection locally
 * and hands it to the view model on Next, and the state that comes back decides which branch
 * renders next. Picked files and permission results reach this screen through the static callbacks
 * FileController.filePickerEvent and FileController.permissionEvent, which the upload click
 * assigns.
 */
package no.fenrivex.jobapply.ui

import android.os.Build
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.jobapply.R
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.jobapply.data.model.DisabledCvOptionCause
import no.fenrivex.jobapply.data.model.FileSource
import no.fenrivex.jobapply.ui.components.JobAttachmentsView
import no.fenrivex.jobapply.ui.components.JobLayoutWithButtonOnBottom
import no.fenrivex.jobapply.ui.components.JobScreenTitleWithDescription
import no.fenrivex.jobapply.ui.components.JobUploadButton
import no.fenrivex.jobapply.utils.findActivity
import no.fenrivex.jobapply.utils.isCVAttached
import no.fenrivex.jobapply.viewmodel.JobApplyState
import no.fenrivex.jobapply.viewmodel.JobApplyViewModel
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
fun JobApplyCVScreen(viewModel: JobApplyViewModel, fileController: FileController) {
    val context = LocalContext.current
    // Reading state.value during composition subscribes this composable, so every state change
    // reruns the branch selection below.
    val state = viewModel.collectAsState()
    // Remembered across recompositions; the chooser's Next sets it to show the spinner, and the
    // other two branches clear it when they render, so the spinner lasts until the state moves out
    // of the chooser branch.
    var isLoadingVisible by remember { mutableStateOf(false) }

    when {
        // Checked first, so choosing a new upload shows the upload screen even while no file is
        // attached yet.
        state.value.userChoiceCVForJobProfileScreen == FileSource.CVNotFromJobProfile -> {
            isLoadingVisible = false
            JobApplyCvUserChoiceUploadFile(state = state.value, onRemoveFileClick = {
                viewModel.onRemoveFileClick(it, FileSource.CVNotFromJobProfile, true, true)
            }, onUploadCVClick = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android 10 on, the picker opens directly with no permission step, using
                    // the activity found from the composition's context as the receiver.
                    with(context.findActivity()) { fileController.chooseFile() }
                } else {
                    // Below Android 10 the file is only chosen once the permission check succeeds
                    FileController.permissionEvent = { isChecked ->
                        if (isChecked) {
                            // Runs only when the permission check reports true; a refusal leaves
                            // the picker closed.
                            with(context.findActivity()) { fileController.chooseFile() }
                        }
                    }
                    // permissionEvent is assigned before this call so the callback is already set
                    // when checkPermission reports its result.
                    with(BaseContextWrapper.getActivity(context.findActivity())) { fileController.checkPermission() }
                }
                FileController.filePickerEvent = { attachmentItem ->
                    viewModel.onUploadFile(attachmentItem, FileSource.CVNotFromJobProfile)
                }
            }, onNextClicked = viewModel::onNextClick)
        }

        // Any stored choice other than CVNotFromJobProfile reaches here, because that one was
        // matched above; for example, CVGeneratedFromJobProfile plus a list holding a CV shows the
        // attachments view, while the same choice with no CV attached falls through to the
        // chooser.
        state.value.userChoiceCVForJobProfileScreen != null && state.value.fileList.isCVAttached() -> {
            isLoadingVisible = false
            JobApplyCvUserChoiceFromJobProfile(state = state.value, onRemoveFileClick = {
                viewModel.onRemoveFileClick(it, FileSource.CVUploadedToJobProfile, true, true)
            }, onDownloadClick = viewModel::onDownloadClick, onNextClicked = viewModel::onNextClick)
        }

        else -> {
            // The spinner is drawn in the same Box after the chooser, so it overlays the chooser
            // instead of replacing it.
            Box(contentAlignment = Alignment.TopStart) {
                JobApplyCVScreenContent(
                    state = state.value,
                    onNextClickForJobProfileCVScreen = {
                        isLoadingVisible = true
                        viewModel.onNextClickForJobProfileCVScreen(it)
                    },
                    onDisabledCvOptionClick = {
                        viewModel.onDisabledCvOptionClick(it)
                    }
                )
                if (isLoadingVisible) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = FinnTheme.dimensions.paddingMedium),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Padded from the top by paddingMedium.
                        ComposeLoadingLayout()
                    }
                }
            }
        }
    }
}

/**
 * Radio row whose whole surface is the click target. Disabled rows still take clicks and send them
 * to onDisabledClick, so the caller can react to a tap on an unavailable option; that is why
 * enabled is handled inside onClick rather than passed to selectable.
 */
@Composable
private fun CVRadioButton(
    modifier: Modifier = Modifier,
    primaryText: String,
    secondaryText: String,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
    onDisabledClick: () -> Unit = {}
) {
    // Border colour precedence is selected, then disabled, then default, so a row that is selected
    // but disabled still gets the primary border.
    val cvRadioButtonRowModifier = modifier
        .fillMaxWidth()
        .selectable(
            selected = selected,
            role = Role.RadioButton,
            onClick = {
                if (enabled) {
                    onClick()
                } else {
                    onDisabledClick()
                }
            },
        )
        .border(
            width = FinnTheme.dimensions.strokeMedium,
            color = if (selected) FinnTheme.warpColors.border.primary else if (!enabled) FinnTheme.warpColors.border.disabled else FinnTheme.warpColors.border.default,
            shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall)
        )
        .padding(FinnTheme.dimensions.paddingMedium)
    Row(modifier = cvRadioButtonRowModifier, verticalAlignment = Alignment.CenterVertically) {
        // onClick is null so the radio circle is not a second click target; the selectable row
        // above handles the click and the semantics.
        RadioButton(
            selected = selected, onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = FinnTheme.warpColors.background.primary,
                unselectedColor = FinnTheme.warpColors.background.disabled
            )
        )
        Column(
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingMedium)
                .weight(1f)
        ) {
            // Text is greyed only when the row is neither selected nor enabled.
            Text(
                text = primaryText,
                color = if (selected || enabled) FinnTheme.warpColors.text.default else FinnTheme.warpColors.text.disabled,
                style = FinnTheme.typography.bodyStrong
            )
            Text(
                text = secondaryText,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                color = if (selected || enabled) FinnTheme.warpColors.text.default else FinnTheme.warpColors.text.disabled,
                style = FinnTheme.typography.body
            )
        }
    }
}

/**
 * Chooser for where the CV comes from. The selection lives in remembered local state, not in the
 * view model, so it starts at null each time this enters composition. Next stays disabled until an
 * option is picked, and Next passes the picked FileSource to the caller.
 */
@Composable
internal fun JobApplyCVScreenContent(
    state: JobApplyState,
    onNextClickForJobProfileCVScreen: (FileSource?) -> Unit,
    onDisabledCvOptionClick: (DisabledCvOptionCause) -> Unit
) {
    var selectedItem: FileSource? by remember { mutableStateOf(null) }
    val isNextButtonEnabled = selectedItem != null
    JobLayoutWithButtonOnBottom(
        isNextButtonEnabled = isNextButtonEnabled,
        content = {
            JobScreenTitleWithDescription(
                title = stringResource(id = R.string.job_screen_title_cv),
                description = stringResource(id = R.string.job_screen_description_cv_jobprofile)
            )
            Column(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .selectableGroup(),
                verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium)
            ) {
                // This option can be chosen only when the applicant has a job profile; tapping it
                // otherwise reports NO_JOB_PROFILE.
                val isUseJobProfileOptionEnabled = state.hasJobProfile
                CVRadioButton(
                    primaryText = stringResource(id = R.string.job_cv_label_use_job_profile_title),
                    secondaryText = stringResource(id = R.string.job_cv_label_use_job_profile_description),
                    selected = selectedItem == FileSource.CVGeneratedFromJobProfile,
                    onClick = { selectedItem = FileSource.CVGeneratedFromJobProfile },
                    enabled = isUseJobProfileOptionEnabled,
                    onDisabledClick = {
                        onDisabledCvOptionClick.invoke(DisabledCvOptionCause.NO_JOB_PROFILE)
                    }
                )
                // Enabled by doesUploadedCVExist alone, but the disabled-click cause checks
                // hasJobProfile first.
                val isUseUploadedCVOptionEnabled = state.doesUploadedCVExist
                CVRadioButton(
                    primaryText = stringResource(id = R.string.job_cv_label_use_uploaded_cv_to_job_profile_title),
                    secondaryText = stringResource(id = R.string.job_cv_label_use_uploaded_cv_to_job_profile_description),
                    selected = selectedItem == FileSource.CVUploadedToJobProfile,
                    onClick = { selectedItem = FileSource.CVUploadedToJobProfile },
                    enabled = isUseUploadedCVOptionEnabled,
                    onDisabledClick = {
                        when {
                            // With no job profile, NO_JOB_PROFILE is reported even when no CV is
                            // uploaded either; NO_CV_UPLOADED is reported only when a profile
                            // exists and the uploaded CV does not.
                            !state.hasJobProfile -> onDisabledCvOptionClick.invoke(DisabledCvOptionCause.NO_JOB_PROFILE)
                            !state.doesUploadedCVExist -> onDisabledCvOptionClick.invoke(DisabledCvOptionCause.NO_CV_UPLOADED)
                        }
                    }
                )
                // Uploading a new file takes the default enabled = true, so this option is always
                // selectable.
                CVRadioButton(
                    primaryText = stringResource(id = R.string.job_cv_label_upload_new_title),
                    secondaryText = stringResource(id = R.string.job_cv_label_upload_new_description),
                    selected = selectedItem == FileSource.CVNotFromJobProfile,
                    onClick = { selectedItem = FileSource.CVNotFromJobProfile }
                )
            }
        },
        btnActionNext = {
            onNextClickForJobProfileCVScreen.invoke(selectedItem)
        }
    )
}

/**
 * Shows the CV that is already attached. The description is chosen by the first match in a fixed
 * order: a file from CVGeneratedFromJobProfile wins, then one from CVUploadedToJobProfile,
 * otherwise the new-file text. A list holding both a generated and an uploaded CV therefore shows
 * the generated-CV description.
 */
@Composable
internal fun JobApplyCvUserChoiceFromJobProfile(
    state: JobApplyState,
    onRemoveFileClick: (String) -> Unit,
    onDownloadClick: (String) -> Unit,
    onNextClicked: () -> Unit
) {
    JobLayoutWithButtonOnBottom(
        content = {
            JobScreenTitleWithDescription(
                title = stringResource(id = R.string.job_screen_title_cv),
                description = when {
                    state.fileList.firstOrNull { it.sourceForFile == FileSource.CVGeneratedFromJobProfile } != null ->
                        stringResource(id = R.string.job_screen_description_cv_generated_from_job_profile)

                    state.fileList.firstOrNull { it.sourceForFile == FileSource.CVUploadedToJobProfile } != null ->
                        stringResource(id = R.string.job_screen_description_cv_uploaded_to_job_profile)

                    else -> stringResource(id = R.string.job_screen_description_new_file_uploaded)
                }

            )

            JobAttachmentsView(
                fileList = state.fileList,
                currentStep = state.currentStep,
                true,
                onFileClick = onDownloadClick,
                onRemoveClick = onRemoveFileClick
            )
        },
        btnActionNext = onNextClicked
    )
}

/**
 * Upload screen for a new CV file. Next is enabled only when isCVAttached holds for the file list,
 * and the same check swaps the upload button for the attachments list once a CV is present.
 */
@Composable
internal fun JobApplyCvUserChoiceUploadFile(
    state: JobApplyState,
    onRemoveFileClick: (String) -> Unit,
    onUploadCVClick: () -> Unit,
    onNextClicked: () -> Unit
) {
    JobLayoutWithButtonOnBottom(isNextButtonEnabled = state.fileList.isCVAttached(), content = {
        JobScreenTitleWithDescription(
            title = stringResource(id = R.string.job_screen_title_cv),
            description = if (state.fileList.firstOrNull { it.sourceForFile == FileSource.CVNotFromJobProfile } != null) {
                // Shown once any file in the list came from CVNotFromJobProfile.
                stringResource(id = R.string.job_screen_description_new_file_uploaded)
            } else {
                stringResource(id = R.string.job_screen_description_cv_upload)
            }
        )
        if (state.fileList.isCVAttached()) {
            JobAttachmentsView(
                fileList = state.fileList,
                currentStep = state.currentStep,
                false,
                onRemoveClick = onRemoveFileClick
            )
        } else {
            // onUploadCVClick opens the file picker, or the permission check on older Android
            // versions, as set up in JobApplyCVScreen.
            JobUploadButton(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                onClick = onUploadCVClick)
        }
    }, btnActionNext = onNextClicked)
}

/**
 * Preview of the chooser with hasJobProfile = true, so the job-profile option renders enabled.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobApplyCVScreenContent() {
    FinnTheme {
        JobApplyCVScreenContent(
            state = JobApplyState(hasJobProfile = true),
            onNextClickForJobProfileCVScreen = {},
            onDisabledCvOptionClick = {}
        )
    }
}

/**
 * With an empty file list neither source matches, so this preview shows the new-file description.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobApplyCvUserChoiceFromJobProfile() {
    FinnTheme {
        JobApplyCvUserChoiceFromJobProfile(
            state = JobApplyState(
                fileList = emptyList()
            ),
            onRemoveFileClick = {},
            onNextClicked = {},
            onDownloadClick = {}
        )
    }
}

/**
 * With an empty file list the description falls to the job_screen_description_cv_upload text.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobApplyCvUserChoiceUploadFile() {
    FinnTheme {
        JobApplyCvUserChoiceUploadFile(
            state = JobApplyState(
                fileList = emptyList()
            ),
            onRemoveFileClick = {},
            onNextClicked = {},
            onUploadCVClick = {}
        )
    }
}
