/*
 * Renders a dispute form screen in Compose: a top bar, a header, an optional list of steps, a
 * validated free-text description, an attachment picker with a list of attached files, and a
 * bottom button that submits. DisputeFormViewContent wraps the close and next callbacks so the
 * soft keyboard is hidden first and the callback is dropped while an upload is running. It then
 * passes DisputeContent a slot that Steps, Description and AttachmentSection fill in that order.
 * The form reads and writes DisputeFormPageState: typed text goes straight into its description
 * object, and its attachment state drives the button spinner, the error texts and whether delete
 * taps work. Picked file URIs leave through onAttachmentReceived, while the caller supplies the
 * AttachmentResponse list to show.
 */
package no.fenrivex.transactiontorget.disputev3.compose

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.AttachmentHelper
import no.fenrivex.transactiontorget.common.Header
import no.fenrivex.transactiontorget.common.TopBarWithButtons
import no.fenrivex.transactiontorget.disputev3.data.AttachmentResponse
import no.fenrivex.transactiontorget.disputev3.data.AttachmentState
import no.fenrivex.transactiontorget.disputev3.data.DisputeFormPageState
import no.fenrivex.transactiontorget.disputev3.data.DisputeFormViewContentData
import no.fenrivex.transactiontorget.disputev3.data.Step

/**
 * Entry point of the screen. It themes the content, guards close and next against running during
 * an upload, and puts the three form sections into the DisputeContent layout. The back callback
 * goes through unwrapped, so it is neither blocked during upload nor preceded by hiding the
 * keyboard.
 */
@Composable
fun DisputeFormViewContent(
    contentData: DisputeFormViewContentData,
    attachmentResponse: List<AttachmentResponse>,
    state: DisputeFormPageState,
    onClosePressed: () -> Unit,
    onAttachmentReceived: (List<Uri>) -> Unit,
    onNextPressed: () -> Unit,
    onDeleteAttachment: (AttachmentResponse) -> Unit,
    onAttachmentClicked: () -> Unit,
    hideBackButton: Boolean = true,
    onBackPressed: () -> Unit
) {
    NMPTheme {
        val keyboardController = LocalSoftwareKeyboardController.current
        with(contentData) {
            // The lambda is remembered against the controller, the state and the callback, so it
            // is rebuilt when any of them changes. The keyboard is hidden even when an upload is
            // in progress and the callback is skipped.
            val onClose = remember(keyboardController, state, onClosePressed) {
                {
                    keyboardController?.hide()
                    if (!state.attachment.isUploading) {
                        onClosePressed()
                    }
                }
            }
            val onNext = remember(keyboardController, state, onNextPressed) {
                {
                    keyboardController?.hide()
                    if (!state.attachment.isUploading) {
                        onNextPressed()
                    }
                }
            }
            // The first three arguments are properties of contentData, made reachable without a
            // qualifier by the surrounding with block.
            DisputeContent(
                title,
                subTitle,
                nextButtonTitle,
                onClosePressed = onClose,
                onBackPressed = onBackPressed,
                onNextPressed = onNext,
                hideBackButton = hideBackButton
            ) {
                // Call order here is the vertical order on screen: steps, then description, then
                // attachments.
                Steps(contentData)
                Description(contentData, state)
                AttachmentSection(
                    contentData,
                    state.attachment,
                    attachmentResponse.toPersistentList(),
                    onAttachmentReceived,
                    onDeleteAttachment,
                    onAttachmentClicked
                )
            }
        }
    }
}

/**
 * Shared layout: a top bar, then a horizontally padded full-size column holding the header, the
 * caller's content and a full-width primary button.
 */
@Composable
fun DisputeContent(
    title: String,
    subTitle: String,
    nextButtonTitle: String,
    onClosePressed: () -> Unit,
    onBackPressed: () -> Unit,
    onNextPressed: () -> Unit,
    hideBackButton: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBarWithButtons(hideBackButton, onBackPressed, onClosePressed)
        Column(
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this inner column all the height left after the button is measured,
            // so the button stays at the bottom of the screen however short the content is.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Header(title, subTitle)
                content()
            }
            WarpButton(
                text = nextButtonTitle,
                onClick = onNextPressed,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = WarpTheme.dimensions.space2)
            )
        }
    }
}

/**
 * Shows the attach button, any size or count errors from the attachment state, and one row per
 * attachment in list. Only URIs leave this function; adding them to list is up to the caller.
 */
@Composable
private fun AttachmentSection(
    data: DisputeFormViewContentData,
    state: AttachmentState,
    list: PersistentList<AttachmentResponse>,
    onAttachmentReceived: (List<Uri>) -> Unit,
    onDeleteAttachment: (AttachmentResponse) -> Unit,
    onAttachmentClicked: () -> Unit
) {
    with(data) {
        // Restricts the document picker to the MIME types the attachment state supports
        val contract = object : ActivityResultContracts.OpenMultipleDocuments() {
            // Both the launch input and this extra come from the same supportedFilesRegex. The
            // picker therefore gets the allowed types twice: as the intent's own type list and as
            // EXTRA_MIME_TYPES.
            override fun createIntent(context: Context, input: Array<String>): Intent {
                return super.createIntent(context, input).putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    AttachmentHelper.getSupportedContentTypes(state.supportedFilesRegex)
                )
            }
        }
        // OpenMultipleDocuments returns an empty list when the user cancels the picker. Such
        // results are dropped, so onAttachmentReceived only ever sees at least one URI.
        val onResult = remember(onAttachmentReceived) {
            { resourceUris: List<Uri> ->
                if (resourceUris.isNotEmpty()) {
                    onAttachmentReceived(resourceUris)
                }
            }
        }
        val filePickerLauncher = rememberLauncherForActivityResult(contract = contract, onResult)

        // onAttachmentClicked runs before the picker opens, on every tap. loading shows the
        // button's spinner while isUploading is true.
        WarpButton(
            text = attachmentButtonTitle,
            onClick = {
                onAttachmentClicked()
                filePickerLauncher.launch(AttachmentHelper.getSupportedContentTypes(state.supportedFilesRegex))
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = WarpTheme.dimensions.space1),
            style = WarpButtonStyle.Secondary,
            loading = state.isUploading,
            icon = {
                WarpIcon(
                    icon = WarpIconResources.attachement,
                    size = WarpTheme.dimensions.icon.small
                )
            }
        )

        // The two checks are independent, so a selection that is too large and also too many files
        // shows both messages, one under the other.
        if (state.isFileSizeValid.not()) {
            ErrorText(state.maxFileSizeErrorMessage)
        }

        if (state.isNumberOfFilesValid.not()) {
            ErrorText(state.maxNumberOfFilesErrorMessage)
        }
        // Each AttachmentResponse gets its own row, and every row is passed the same uploading
        // flag.
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            items(list) { attachmentResponse ->
                AttachmentRow(attachmentResponse, onDeleteAttachment, state.isUploading)
            }
        }
    }
}

/**
 * One attachment entry: an icon, the file name cut to a single line, and a close icon that
 * deletes. The weights 1, 8 and 1 split the row width into 10%, 80% and 10%.
 */
@Composable
private fun AttachmentRow(
    response: AttachmentResponse,
    onDeleteAttachment: (AttachmentResponse) -> Unit,
    uploading: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = WarpTheme.dimensions.space05)
            .clip(WarpTheme.shapes.roundedMedium)
            .background(WarpTheme.colors.background.subtle)
            .padding(WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpIcon(
            modifier = Modifier.weight(1f),
            icon = WarpIconResources.attachement,
            size = WarpTheme.dimensions.icon.small
        )
        WarpText(
            text = response.filename,
            modifier = Modifier.weight(8f),
            style = WarpTextStyle.BodyStrong,
            maxLines = 1
        )
        WarpIcon(
            modifier = Modifier
                .weight(1f)
                .clickable {
                    // A tap on the close icon does nothing while an upload is in progress, so the
                    // list cannot change in the middle of an upload.
                    if (uploading.not()) {
                        onDeleteAttachment(response)
                    }
                },
            icon = WarpIconResources.close,
            size = WarpTheme.dimensions.icon.small
        )
    }
}

@Composable
private fun Steps(data: DisputeFormViewContentData) {
    // steps may be null, in which case nothing is drawn; otherwise one StepView is drawn per step
    // in list order.
    data.steps?.forEach { StepView(it) }
}

/**
 * Multi-line-height text field bound to state.description, with an error line that appears only
 * under the condition computed below.
 */
@Composable
private fun Description(data: DisputeFormViewContentData, state: DisputeFormPageState) {
    val description = state.description
    // The error needs an invalid value plus either earlier focus or a page-wide validation
    // request. For example, an empty description the user never touched shows no error until
    // validateAllFields becomes true, and then it shows at once.
    val isErrorVisible = description.isValid.not() && (description.isTextFieldEverFocused || state.validateAllFields)
    WarpTextField(
        value = description.text,
        onValueChange = remember(description) {
            {
                // The text is written straight into the description object rather than through a
                // callback, and every change also calls onFocusChange(true). The lambda is
                // remembered against description, so a new description object gets a new lambda.
                description.text = it
                description.onFocusChange(true)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(WarpTheme.dimensions.space12),
        label = data.descriptionTitle,
        placeholder = data.descriptionPlaceholder,
        supportingText = if (isErrorVisible) {
            // A null supportingText leaves the space under the field empty, so the message is
            // shown only together with the red error styling.
            description.errorMessage
        } else {
            null
        },
        isError = isErrorVisible,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        )
    )
}

/**
 * Small red detail text, used here for the file size and file count messages. It is public, so
 * other screens can call it as well.
 */
@Composable
fun ErrorText(error: String) {
    WarpText(
        text = error,
        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space05),
        color = WarpTheme.colors.text.negative,
        style = WarpTextStyle.Detail
    )
}

/**
 * Two previews of the same form, one in night mode and one on a white background.
 */
@Preview(uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Preview(backgroundColor = 0xFFFFFF, showBackground = true)
@Composable
fun DisputeFormPreview() {
    NMPTheme {
        DisputeFormViewContent(
            contentData = getDisputeFormContentData(),
            attachmentResponse = listOf(),
            state = DisputeFormPageState().apply {
                // onStartUpload is called on the attachment state before rendering, so the preview
                // shows the form as it looks once an upload has started.
                attachment.onStartUpload()
            },
            onNextPressed = {},
            onClosePressed = {},
            onAttachmentReceived = { },
            onDeleteAttachment = { },
            onAttachmentClicked = { },
            onBackPressed = {}
        )
    }
}

/**
 * Sample content for the previews: two steps with a null third argument, fixed English titles and
 * a default ActionData for exit.
 */
fun getDisputeFormContentData(): DisputeFormViewContentData {
    return DisputeFormViewContentData(
        title = "What do you need from customer service?",
        subTitle = "Explain and document the problem or solution you have agreed upon",
        descriptionTitle = "Description",
        descriptionPlaceholder = "Placeholder text",
        steps = listOf(
            Step("delayPayment", "The payment will be stopped until we have reached a conclusion on the case", null),
            Step("documentItem", "Attach documentation and pictures relevant to the case", null)
        ),
        attachmentButtonTitle = "Attach a file",
        nextButtonTitle = "Send",
        exit = ActionData()
    )
}
