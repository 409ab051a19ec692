/*
 * Builds the cover letter step of the job application flow in Jetpack Compose and connects every
 * user action to JobApplyViewModel. JobApplyCoverLetterScreen collects the view model state and
 * picks one of three screens: the AI letter preview, the plain cover letter content, or the AI
 * assistant conversation. The plain content either shows a 4000-character text field with file
 * upload or hands off to AiApplicationLetterContent, which shows the attached file, a menu button
 * for a generated letter, or entry buttons. File picking goes through FileController's shared
 * static callbacks, which the upload handler sets before results arrive. The assistant screen
 * sends a request for an initial letter when it enters composition and closes its tooltip before
 * forwarding any input action.
 */
package no.fenrivex.jobapply.ui

import android.os.Build
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.job.shared.utils.copyTextToClipboard
import no.fenrivex.android.jobapply.R
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.jobapply.aiapplicationletter.AiApplicationExpandableInputField
import no.fenrivex.jobapply.aiapplicationletter.AiApplicationLetterEntryButtons
import no.fenrivex.jobapply.aiapplicationletter.AiApplicationLetterPreviewView
import no.fenrivex.jobapply.aiapplicationletter.AiAssistantQuickActions
import no.fenrivex.jobapply.aiapplicationletter.TooltipContent
import no.fenrivex.jobapply.aiapplicationletter.AiApplicationToggleView
import no.fenrivex.jobapply.aiapplicationletter.ConversationItem
import no.fenrivex.jobapply.aiapplicationletter.UserActionItem
import no.fenrivex.jobapply.aiapplicationletter.isUserInputTextPresent
import no.fenrivex.jobapply.data.model.AiApplicationLetterQuickAction
import no.fenrivex.jobapply.data.model.FileSource
import no.fenrivex.jobapply.ui.components.JobAttachmentsView
import no.fenrivex.jobapply.ui.components.JobUploadButton
import no.fenrivex.jobapply.ui.components.JobLayoutWithButtonOnBottom
import no.fenrivex.jobapply.ui.components.JobScreenTitleWithDescription
import no.fenrivex.jobapply.utils.findActivity
import no.fenrivex.jobapply.utils.isCoverLetterAttached
import no.fenrivex.jobapply.viewmodel.JobApplyState
import no.fenrivex.jobapply.viewmodel.JobApplyViewModel
import no.fenrivex.styles.R as StylesR
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

/**
 * Entry point for the step. The LazyListState parameter is used only by the assistant conversation
 * list, and hideKeyboard is passed only to the assistant screen.
 */
@Composable
fun JobApplyCoverLetterScreen(
    viewModel: JobApplyViewModel,
    fileController: FileController,
    state: LazyListState = rememberLazyListState(),
    hideKeyboard: () -> Unit
) {
    // The Context serves two purposes: it finds the Activity that the file chooser and permission
    // check run against, and it is needed for clipboard copying.
    val context = LocalContext.current
    // Each new state emitted by the Orbit container recomposes this function, so the branch below
    // is re-evaluated every time the state changes.
    val viewState by viewModel.collectAsState()

    // The order of the checks sets priority. The preview wins even when the assistant is also
    // marked visible, and the assistant screen appears only when neither of the first two
    // conditions holds.
    when {
        viewState.isAiApplicationPreviewVisible -> {
            AiApplicationLetterPreviewView(
                coverLetter = viewState.coverLetter,
                onClose = viewModel::closeAiApplicationLetterPreview,
            )
        }

        !viewState.isAiApplicationLetterVisible -> {
            // Besides starting the chooser, the upload handler replaces the shared
            // FileController.filePickerEvent on each click, so picked files reach onUploadFile
            // tagged FileSource.CoverLetter. Clearing an AI letter is done by storing an empty
            // cover letter string.
            JobApplyCoverLetterScreenContent(
                viewState,
                updateCoverLetter = {
                    viewModel.updateCoverLetter(it)
                },
                onUploadCoverLetterClick = {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From Android Q (API 29) upward, the file chooser opens right away with
                        // no permission request. chooseFile runs with the Activity as its
                        // receiver.
                        with(context.findActivity()) { fileController.chooseFile() }
                    } else {
                        // Below Q, the permission callback is registered before checkPermission is
                        // called, so the result has a handler when it comes back. The chooser
                        // opens only when isSuccess is true, and nothing happens on denial.
                        FileController.permissionEvent = { isSuccess ->
                            if (isSuccess) {
                                with(context.findActivity()) { fileController.chooseFile() }
                            }
                        }
                        // The permission check runs against the Activity returned by
                        // BaseContextWrapper.getActivity, not against the Activity found directly
                        // from the context.
                        with(BaseContextWrapper.getActivity(context.findActivity())) { fileController.checkPermission() }
                    }
                    FileController.filePickerEvent = { files ->
                        viewModel.onUploadFile(files, FileSource.CoverLetter)
                    }
                },
                onNextClicked = { viewModel.onNextClick() },
                onRemoveFileClick = {
                    viewModel.onRemoveFileClick(it, fileSource = FileSource.CoverLetter)
                },
                onOpenAiApplicationLetterClick = viewModel::openAiApplicationLetter,
                onEditAiApplicationLetterClick = viewModel::editAiApplicationLetter,
                onClearAiApplicationLetterClick = {
                    viewModel.updateCoverLetter("")
                },
                onOpenAiApplicationLetterPreview = viewModel::openAiApplicationLetterPreview,
            )
        }

        else -> {
            // Assistant mode. The copy handler first puts the text on the clipboard with a toast
            // and only then tells the view model, so the copy happens even if the view model
            // ignores the event.
            JobApplyAiApplicationLetterScreenContent(
                state = viewState,
                aiApplicationLetterAssistantLazyListState = state,
                onAiApplicationLetterTextChange = {
                    viewModel.onAiApplicationLetterTextChange(text = it)
                },
                hideKeyboard = hideKeyboard,
                requestInitialAiApplicationLetter = {
                    viewModel.getInitialAiApplicationLetterFromApi()
                },
                onCloseTooltip = viewModel::onCloseAiApplicationTooltip,
                onUserInputSend = {
                    viewModel.onAiApplicationLetterSendClick()
                },
                onUserQuickActionClick = {
                    viewModel.onAiApplicationLetterQuickActionClick(quickAction = it)
                },
                onCopyAiApplicationLetterClick = {
                    copyTextToClipboard(
                        context = context,
                        label = "AI cover letter",
                        value = it,
                        toastMessage = true,
                    )
                    viewModel.onCopyAiApplicationLetterClick(text = it)
                },
                onUseAiApplicationLetterClick = {
                    viewModel.onUseAiApplicationLetterClick(text = it)
                },
                onAiApplicationLetterKeyboardExpandStateChange = {
                    viewModel.onAiApplicationLetterKeyboardExpandStateChange(isExpanded = it)
                },
                onAiApplicationToggleClicked = {
                    viewModel.onAiApplicationToggleSwitchClick(isActive = it)
                },
            )
        }
    }
}

/**
 * The cover letter step. With the AI letter enabled it shows the AI entry content, otherwise a
 * 4000-character text field and an upload button. Attached files for the current step are listed
 * below, unless the AI entry content already lists the attached cover letter file.
 */
@Composable
fun JobApplyCoverLetterScreenContent(
    state: JobApplyState,
    updateCoverLetter: (String) -> Unit,
    onUploadCoverLetterClick: () -> Unit,
    onNextClicked: () -> Unit,
    onRemoveFileClick: (String) -> Unit,
    onOpenAiApplicationLetterClick: () -> Unit,
    onEditAiApplicationLetterClick: () -> Unit,
    onClearAiApplicationLetterClick: () -> Unit,
    onOpenAiApplicationLetterPreview: () -> Unit,
) {
    // remember has no key, so the field takes state.coverLetter only on first composition. While
    // this composable stays composed, later changes to state.coverLetter from outside the field do
    // not reset the local TextFieldValue.
    var coverLetterValue by remember {
        mutableStateOf(TextFieldValue(state.coverLetter))
    }
    // The title and body go into the content slot, and onNextClicked is wired to the layout's
    // bottom action button.
    JobLayoutWithButtonOnBottom(
        content = {
            JobScreenTitleWithDescription(
                title = stringResource(R.string.job_screen_title_cover_letter),
                isVisible = true,
                titleOptionalText = stringResource(R.string.job_screen_subtitle_optional),
                description = if (state.fileList.isCoverLetterAttached()) {
                    // The description shows only when a cover letter file is attached. Otherwise
                    // an empty string is passed and no description text appears.
                    stringResource(R.string.job_screen_description_new_file_uploaded)
                } else {
                    ""
                },
            )
            if (state.isAiApplicationLetterEnabled) {
                // In AI mode, that composable decides what to show, and the plain text field and
                // upload button below are skipped.
                AiApplicationLetterContent(
                    state = state,
                    onOpenAiApplicationLetterClick = onOpenAiApplicationLetterClick,
                    onEditAiApplicationLetterClick = onEditAiApplicationLetterClick,
                    onRemoveAiApplicationLetterClick = onClearAiApplicationLetterClick,
                    onUploadCoverLetterClick = onUploadCoverLetterClick,
                    onRemoveFileClick = onRemoveFileClick,
                    onOpenAiApplicationLetterPreview = onOpenAiApplicationLetterPreview,
                )
            } else {
                // An attached cover letter file replaces typed text. The text field, the counter
                // and the helper text are all hidden while such a file exists.
                if (!state.fileList.isCoverLetterAttached()) {
                    // Input over the limit is cut down rather than rejected. For example, 3990
                    // characters plus a 20-character paste gives 4010, take(4000) trims it to
                    // 4000, and both the field and the view model receive that 4000-character
                    // text. copy keeps the selection and composition of the new value.
                    OutlinedTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp)
                            .padding(top = FinnTheme.dimensions.paddingMedium),
                        value = coverLetterValue,
                        onValueChange = {
                            // The cover letter is cut off at 4000 characters
                            coverLetterValue =
                                it.takeIf { clValueNEW -> clValueNEW.text.length <= 4000 }?.also { clValue ->
                                    updateCoverLetter(clValue.text)
                                } ?: it.copy(text = it.text.take(4000))
                                .also { clValue -> updateCoverLetter(clValue.text) }
                        },
                        textStyle = FinnTheme.typography.body,
                        label = { Text(text = stringResource(R.string.job_screen_title_cover_letter)) },
                        placeholder = { Text(text = stringResource(R.string.job_screen_cover_letter_placeholder)) },
                        colors = OutlinedTextFieldDefaults.colors(
                            cursorColor = FinnTheme.warpColors.icon.primary,
                            focusedBorderColor = FinnTheme.warpColors.icon.primary,
                            unfocusedBorderColor = FinnTheme.warpColors.icon.disabled,
                        ),
                    )
                    // The counter text comes from the view model's coverLetterCharCountWithLimit
                    // value formatted into the string resource. It is not computed from the local
                    // field value.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(
                            R.string.job_screen_cover_letter_word_counter,
                            state.coverLetterCharCountWithLimit
                        ),
                        color = FinnTheme.warpColors.text.default,
                        textAlign = TextAlign.End,
                        style = FinnTheme.typography.caption,
                    )
                    // Helper text shown under the counter, centred, only while no cover letter
                    // file is attached.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = FinnTheme.dimensions.paddingMedium),
                        text = stringResource(id = R.string.job_screen_additional_text_cover_letter),
                        color = FinnTheme.warpColors.text.default,
                        textAlign = TextAlign.Center,
                        style = FinnTheme.typography.body,
                    )
                }
                // The upload button shows only when no file belongs to the current step. For
                // example, with one file whose step equals currentStep, the count is 1 and the
                // button is hidden, so at most one upload per step is offered here.
                if (state.fileList.count { it.step == state.currentStep } < 1) {
                    JobUploadButton(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                        onClick = onUploadCoverLetterClick,
                    )
                }
            }
            if (!state.isAiApplicationLetterEnabled || !state.fileList.isCoverLetterAttached()) {
                // In AI mode with an attached cover letter, AiApplicationLetterContent already
                // lists the attachments, so this list is skipped there to avoid showing it twice.
                // In every other case it shows the files for currentStep.
                JobAttachmentsView(
                    fileList = state.fileList,
                    currentStep = state.currentStep,
                    false,
                    onRemoveClick = onRemoveFileClick
                )
            }
        },
        btnActionNext = onNextClicked,
    )
}

/**
 * Picks one of three views in priority order: an attached cover letter file, then a non-blank
 * cover letter shown as a generated letter with a menu, then the entry buttons for starting the
 * assistant or uploading.
 */
@Composable
fun AiApplicationLetterContent(
    modifier: Modifier = Modifier,
    state: JobApplyState,
    onOpenAiApplicationLetterClick: () -> Unit,
    onEditAiApplicationLetterClick: () -> Unit,
    onRemoveAiApplicationLetterClick: () -> Unit,
    onUploadCoverLetterClick: () -> Unit,
    onRemoveFileClick: (String) -> Unit,
    onOpenAiApplicationLetterPreview: () -> Unit,
) {
    // The dropdown's open state is held here and not in the view model. Each menu action closes
    // the menu before calling through, so it never stays open over the next screen.
    var expanded by remember { mutableStateOf(false) }

    when {
        // An attached file takes precedence even when cover letter text also exists. Removing the
        // file from this list shows the text or the entry buttons again.
        state.fileList.isCoverLetterAttached() -> {
            JobAttachmentsView(
                fileList = state.fileList,
                currentStep = state.currentStep,
                false,
                onRemoveClick = onRemoveFileClick
            )
        }

        // isNotBlank treats whitespace-only text as no letter, so such a value falls through to
        // the entry buttons.
        state.coverLetter.isNotBlank() -> {
            JobAiApplicationLetterAiGeneratedButton(
                modifier = modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth()
                    .imePadding(),
                name = state.coverLetter,
                onOpenMenuClick = { expanded = true },
                onEditClick = {
                    expanded = false
                    onEditAiApplicationLetterClick()
                },
                onPreviewClick = {
                    expanded = false
                    onOpenAiApplicationLetterPreview()
                },
                onRemoveCLick = {
                    expanded = false
                    onRemoveAiApplicationLetterClick()
                },
                expanded = expanded,
                onDismissMenu = { expanded = false }
            )
        }

        else -> {
            // Shown when there is neither an attached file nor non-blank text: the user can open
            // the assistant or upload a file.
            AiApplicationLetterEntryButtons(
                onOpenAiApplicationLetterClick = onOpenAiApplicationLetterClick,
                onUploadCoverLetterClick = onUploadCoverLetterClick,
            )
        }
    }
}

/**
 * The suppression covers the `with` infix used to combine the fade transitions in AnimatedContent
 * below, which Compose marks as deprecated.
 */
@Suppress("DEPRECATION")
@Composable
fun JobApplyAiApplicationLetterScreenContent(
    modifier: Modifier = Modifier,
    state: JobApplyState,
    aiApplicationLetterAssistantLazyListState: LazyListState,
    onAiApplicationLetterTextChange: (String) -> Unit,
    hideKeyboard: () -> Unit,
    requestInitialAiApplicationLetter: () -> Unit,
    onCloseTooltip: () -> Unit,
    onUserInputSend: () -> Unit,
    onUserQuickActionClick: (AiApplicationLetterQuickAction) -> Unit,
    onCopyAiApplicationLetterClick: (String) -> Unit,
    onUseAiApplicationLetterClick: (String) -> Unit,
    onAiApplicationLetterKeyboardExpandStateChange: (Boolean) -> Unit,
    onAiApplicationToggleClicked: (Boolean) -> Unit,
) {
    // The Unit key means the request runs once each time this screen enters composition. Leaving
    // the assistant and opening it again sends a new request.
    LaunchedEffect(Unit) {
        requestInitialAiApplicationLetter()
    }

    // The background fades over 500 ms between the default colour when the AI toggle is active and
    // the subtle colour when it is not.
    val aiApplicationLetterColor by animateColorAsState(
        targetValue = if (state.isAiApplicationLetterToggleAiActive) {
            FinnTheme.warpColors.background.default
        } else {
            FinnTheme.warpColors.background.subtle
        },
        animationSpec = tween(
            durationMillis = 500
        )
    )

    // This colour is the inverse of the background colour, so the toggle, bubbles and tooltip stay
    // in contrast with it as both animate together.
    val aiApplicationLetterIconColor by animateColorAsState(
        targetValue = if (state.isAiApplicationLetterToggleAiActive) {
            FinnTheme.warpColors.background.subtle
        } else {
            FinnTheme.warpColors.background.default
        },
        animationSpec = tween(
            durationMillis = 500
        )
    )

    // The Context is passed to UserActionItem for the pending user action row.
    val context = LocalContext.current

    // The Column fills the screen and carries the animated background, so the whole assistant area
    // changes colour together.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = aiApplicationLetterColor)
            .pointerInput(state.isAiApplicationTooltipVisible) {
                // The pointerInput block is keyed on tooltip visibility, so it restarts when
                // visibility changes. A tap detector is installed only while the tooltip is shown,
                // and any tap on the area then closes it.
                if (state.isAiApplicationTooltipVisible) {
                    detectTapGestures(
                        onTap = {
                            onCloseTooltip()
                        }
                    )
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The toggle is removed while the input field is expanded, which gives the expanded field
        // the space it frees.
        if (!state.isAiApplicationLetterKeyboardExpanded) {
            AiApplicationToggleView(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                isAiActive = state.isAiApplicationLetterToggleAiActive,
                backgroundColor = aiApplicationLetterIconColor,
                onToggleClicked = onAiApplicationToggleClicked,
            )
        }

        // The Box lets the tooltip, declared after the column, be drawn on top of it in the
        // top-end corner.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the conversation area all the height left after the quick
                // actions and the input box are measured.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                ) {
                    // Cross-fades over 500 ms between the conversation list and a blank panel,
                    // depending on whether the input is expanded.
                    AnimatedContent(
                        targetState = state.isAiApplicationLetterKeyboardExpanded,
                        transitionSpec = {
                            fadeIn(animationSpec = tween(durationMillis = 500)) with fadeOut(
                                animationSpec = tween(
                                    durationMillis = 500
                                )
                            )
                        },
                    ) { isKeyboardExpanded ->
                        if (!isKeyboardExpanded) {
                            // The list uses the LazyListState passed in from the screen, so its
                            // scroll position belongs to the caller and is not recreated with this
                            // content.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                                state = aiApplicationLetterAssistantLazyListState,
                            ) {
                                // Each conversation entry gets the copy and use callbacks, and its
                                // subtle colour follows the animated icon colour.
                                items(state.aiApplicationLetterConversationDisplay) { displayModel ->
                                    ConversationItem(
                                        displayModel = displayModel,
                                        onCopyClick = onCopyAiApplicationLetterClick,
                                        onUseClick = onUseAiApplicationLetterClick,
                                        subtleColor = aiApplicationLetterIconColor
                                    )
                                }
                                // A trailing user action row is added only when a display model
                                // exists and its interaction has user input text. Otherwise the
                                // list ends with the conversation.
                                state.aiApplicationUserActionDisplay?.let { userActionDisplay ->
                                    if (userActionDisplay.interaction.isUserInputTextPresent()) {
                                        item {
                                            UserActionItem(
                                                displayModel = userActionDisplay,
                                                context = context,
                                                subtleColor = aiApplicationLetterIconColor
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // While the input is expanded, this placeholder fills the area with
                            // the same animated background colour instead of showing the list.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(aiApplicationLetterColor)
                            )
                        }
                    }
                }
                // Quick actions show only when the input is collapsed and the AI toggle is active,
                // and they fade in and out.
                AnimatedVisibility(
                    visible = !state.isAiApplicationLetterKeyboardExpanded && state.isAiApplicationLetterToggleAiActive,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // The tooltip is closed before the quick action is forwarded, the same order
                    // the input callbacks below use.
                    AiAssistantQuickActions(
                        quickActionsList = state.aiApplicationLetterQuickActionList,
                        onSendInputClicked = {
                            onCloseTooltip()
                            onUserQuickActionClick(it)
                        },
                    )
                }
                // The input container animates its size over 500 ms. When expanded it fills the
                // space the weighted area gives up, otherwise it wraps its content.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(
                            animationSpec = tween(
                                durationMillis = 500
                            )
                        )
                        .then(
                            if (state.isAiApplicationLetterKeyboardExpanded) {
                                Modifier.fillMaxSize()
                            } else {
                                Modifier.wrapContentHeight()
                            }
                        )
                        .background(FinnTheme.warpColors.background.default)
                ) {
                    // Every input callback closes the tooltip first. Send collapses the field and
                    // hides the keyboard before onUserInputSend, and Use passes the current
                    // aiApplicationLetterInput from state, not the text of a conversation entry.
                    AiApplicationExpandableInputField(
                        inputValue = state.aiApplicationLetterInput,
                        showSendButton = state.isAiApplicationLetterToggleAiActive,
                        isExpanded = state.isAiApplicationLetterKeyboardExpanded,
                        onFocused = {
                            onCloseTooltip()
                        },
                        onInputChanged = {
                            onCloseTooltip()
                            onAiApplicationLetterTextChange(it)
                        },
                        onSendInputClicked = {
                            onCloseTooltip()
                            onAiApplicationLetterKeyboardExpandStateChange(false)
                            hideKeyboard()
                            onUserInputSend()
                        },
                        onExpandTextFieldClicked = {
                            onCloseTooltip()
                            onAiApplicationLetterKeyboardExpandStateChange(true)
                            hideKeyboard()
                        },
                        onCollapseTextFieldClicked = {
                            onCloseTooltip()
                            onAiApplicationLetterKeyboardExpandStateChange(false)
                            hideKeyboard()
                        },
                        onUseAiApplicationLetterClick = {
                            onCloseTooltip()
                            onUseAiApplicationLetterClick(state.aiApplicationLetterInput)
                        },
                    )
                }
            }
            // Placed in the top-end corner of the Box, above the column. Its colours follow the
            // same toggle state and animated icon colour as the rest of the screen.
            androidx.compose.animation.AnimatedVisibility(
                modifier = Modifier.align(Alignment.TopEnd),
                visible = state.isAiApplicationTooltipVisible,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Tooltip positioned in top-right corner
                TooltipContent(
                    modifier = Modifier.align(Alignment.TopEnd),
                    isAiActive = state.isAiApplicationLetterToggleAiActive,
                    backgroundColor = aiApplicationLetterIconColor
                )
            }
        }
    }
}

/**
 * A one-line row showing the letter text itself, ellipsized to fit, with a menu icon. The caller
 * owns the expanded flag and receives the open, dismiss and item click events.
 */
@Composable
fun JobAiApplicationLetterAiGeneratedButton(
    modifier: Modifier = Modifier,
    name: String,
    onOpenMenuClick: () -> Unit,
    onEditClick: () -> Unit,
    onPreviewClick: () -> Unit,
    onRemoveCLick: () -> Unit,
    expanded: Boolean,
    onDismissMenu: () -> Unit
) {
    // The Column wraps the Row and the Box that anchors the menu.
    Column {
        // The bordered, sunken row holds the letter text and the menu icon, aligned vertically
        // centred.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .border(
                    width = FinnTheme.dimensions.borderWidth,
                    color = FinnTheme.warpColors.border.default,
                    shape = FinnTheme.shapes.roundedCornerSmall
                )
                .background(FinnTheme.warpColors.surface.sunken),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // weight(1f) lets the text take all width not used by the icon, so long letters are
            // cut with an ellipsis on a single line.
            Text(
                text = name,
                modifier = Modifier
                    .padding(start = FinnTheme.dimensions.paddingMedium)
                    .padding(vertical = FinnTheme.dimensions.paddingMediumLarge)
                    .weight(1f),
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.body,
            )

            // The Box holds the icon and the DropdownMenu together, so the menu is anchored at the
            // icon.
            Box {
                // The icon has no content description and opens the menu through onOpenMenuClick.
                Icon(
                    painter = painterResource(StylesR.drawable.ic_menu_horizontal),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .clickable(onClick = onOpenMenuClick),
                    tint = FinnTheme.warpColors.icon.default
                )

                // Visibility follows the caller's expanded flag. Tapping outside the menu calls
                // onDismissMenu.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = onDismissMenu
                ) {
                    // Edit reopens the assistant through the caller's edit handler.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.job_screen_edit_ai_letter)) },
                        onClick = onEditClick,
                    )
                    // Preview shows the letter through the caller's preview handler.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.job_screen_preview_ai_letter)) },
                        onClick = onPreviewClick,
                    )
                    // Remove calls the caller's remove handler, which in this screen clears the
                    // cover letter to an empty string.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.job_screen_remove_ai_letter)) },
                        onClick = onRemoveCLick,
                    )
                }
            }
        }
    }
}
