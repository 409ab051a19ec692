/*
 * Builds a conversation's reply bar: an attachment preview, a text field and a send icon, plus a
 * bottom sheet offering gallery, camera and file as attachment sources. ReplyBar keeps neither the
 * text nor the attachment; it reads both from its caller and reports every change through
 * onInputChange and onAttachmentChange, so the caller owns that state. Each picked or captured
 * file goes through shouldShowFileSizeError before it is handed on, and an oversize file sets a
 * saveable flag that shows SizeLimitErrorDialog instead. A camera capture needs three steps in
 * order: create a temporary file URI, check or request the camera permission, then launch the
 * camera with that URI. Sending calls onReply, then clears the text, the attachment and the focus.
 */
package no.fenrivex.nmpmessaging.conversation

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.components.OutlinedTextFieldWithCustomPadding
import no.fenrivex.nmpmessaging.conversation.data.AttachmentFileProvider
import no.fenrivex.nmpmessaging.conversation.data.FileHelper
import no.fenrivex.nmpmessaging.conversation.data.MimeTypeHelper
import no.fenrivex.nmpmessaging.conversation.error.SizeLimitErrorDialog
import theme.FinnTheme
import java.util.Locale

/**
 * Log tag shared by every NmpLog call in this file.
 */
private const val TAG = "ReplyBar"

/**
 * Preview of the current attachment with a button to remove it
 *
 * @param uri - the current optional attachment
 * @param locale - the active locale
 * @param onRemove - the remove attachment callback
 */
@Composable
fun AttachmentPreview(uri: Uri?, locale: Locale, onRemove: () -> Unit) {
    // The context's contentResolver is used to look up the attachment's mime type and file name.
    val context = LocalContext.current
    // With no attachment nothing is composed, not even the divider, so the bar shows only the text
    // field.
    if (uri != null) {
        val removeButtonSize = 16.dp
        val previewSize = 56.dp
        // Leaves room for the preview, half the remove button and padding on both sides; if
        // paddingSmall were 8.dp this gives 8 + 56 + 16 = 80.dp.
        val minSize = removeButtonSize / 2 + previewSize + FinnTheme.dimensions.paddingSmall * 2
        Box(
            modifier = Modifier
                .defaultMinSize(minSize, minSize)
                .padding(FinnTheme.dimensions.paddingSmall),
            contentAlignment = Alignment.Center
        ) {
            // Resolved on every recomposition through the content resolver; a null result counts
            // as non-image and falls through to the file chip, while any type containing "image"
            // (for example "image/png") takes the thumbnail branch.
            val mimeType = MimeTypeHelper.getMimeType(context.contentResolver, uri, locale)
            if (mimeType != null && mimeType.contains("image")) {
                // Converts the 56.dp preview to whole pixels so Glide decodes at display size; at
                // a density of 2.0 that is 112 px for both width and height via override.
                val requestSize = with(LocalDensity.current) { previewSize.toPx() }.toInt()
                GlideImage(
                    imageModel = uri,
                    modifier = Modifier
                        .size(previewSize)
                        .clip(RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
                        .background(FinnTheme.warpColors.background.subtle),
                    requestOptions = { RequestOptions().override(requestSize) },
                    contentDescription = stringResource(id = R.string.attachment),
                    error = painterResource(id = R.drawable.ic_attachment),
                    previewPlaceholder = R.drawable.ic_attachment
                )
            } else {
                // Non-image attachments get a bordered chip showing an icon, the file name and its
                // extension instead of a thumbnail.
                Row(
                    modifier = Modifier
                        .padding(
                            top = FinnTheme.dimensions.paddingXSmall,
                            end = FinnTheme.dimensions.paddingSmall
                        )
                        .height(previewSize)
                        .clip(RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
                        .background(FinnTheme.warpColors.background.default)
                        .border(
                            FinnTheme.dimensions.borderWidth,
                            colorResource(id = no.fenrivex.dna.R.color.fabric_bluegray_300),
                            RoundedCornerShape(FinnTheme.dimensions.paddingSmall)
                        )
                        .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_attachment),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = FinnTheme.warpColors.icon.primary
                    )
                    // Falls back to the generic attachment label when FileHelper returns null, so
                    // the name line is never empty because of a failed lookup.
                    val fileName = FileHelper.getFileName(context.contentResolver, uri)
                        ?: stringResource(id = R.string.attachment)
                    // The second line shows the part after the last dot: "report.final.pdf" gives
                    // "PDF", while a name without a dot is shown whole in upper case, because
                    // split then returns the name as its only element.
                    Column(
                        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMediumSmall)
                    ) {
                        Text(
                            text = fileName,
                            modifier = Modifier.defaultMinSize(minWidth = 120.dp),
                            color = FinnTheme.warpColors.text.link,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = FinnTheme.typography.detailStrong
                        )
                        // File extension shown in upper case
                        Text(
                            text = (fileName.split(".").lastOrNull() ?: "").uppercase(),
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                            color = FinnTheme.warpColors.text.link,
                            maxLines = 1,
                            style = FinnTheme.typography.detailStrong
                        )
                    }
                }
            }
            // Composed after the preview so it is drawn on top at the box's top-end corner;
            // clickable comes before padding(1.dp), so the full 16.dp circle is the tap target
            // while the icon sits 1.dp inside it.
            Box(
                modifier = Modifier
                    .size(removeButtonSize)
                    .align(Alignment.TopEnd)
                    .clip(CircleShape)
                    .background(FinnTheme.warpColors.background.primary)
                    .clickable(onClick = onRemove)
                    .padding(1.dp)
            ) {
                Icon(
                    imageVector = Icons.Outlined.Close,
                    contentDescription = stringResource(id = R.string.remove_attachment_preview),
                    tint = FinnTheme.warpColors.icon.invertedStatic
                )
            }
        }
        // Separates the preview from the text field that ReplyBar places directly below it.
        Divider(thickness = FinnTheme.dimensions.dividerXSmall)
    }
}

/**
 * Reply Bar UI
 *
 * @param text - the current text in the input field
 * @param uri - the current optional attachment
 * @param locale - the active locale
 * @param supportedFileTypes - the supported file types to attach
 * @param onInputChange - the input text change callback
 * @param onAttachmentChange - the attachment change callback
 * @param events - current conversation events
 * @param onReply - the reply callback
 */
@Composable
internal fun ReplyBar(
    text: String,
    uri: Uri?,
    locale: Locale,
    supportedFileTypes: List<String>,
    onInputChange: (String) -> Unit,
    onAttachmentChange: (uri: Uri?) -> Unit,
    events: ConversationEvents,
    onReply: (text: String, uri: Uri?) -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Saved across recreation because TakePicture writes into this URI while the camera runs in
    // another activity; the result callback and the permission path both read it back after that
    // round trip.
    var tempCameraUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    val owner = LocalLifecycleOwner.current
    // Saveable so the size-limit dialog is still shown after a configuration change.
    var showSizeLimitError by rememberSaveable { mutableStateOf(false) }

    // The dialog stays composed while the flag is true; dismissing it clears the flag.
    if (showSizeLimitError) {
        SizeLimitErrorDialog(onDismiss = { showSizeLimitError = false })
    }

    // Only a successful capture is checked; the size is read from the file the camera wrote to
    // tempCameraUri.
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess: Boolean ->
        if (isSuccess) {
            showSizeLimitError = shouldShowFileSizeError(context, tempCameraUri)
            if (!showSizeLimitError) {
                onAttachmentChange(tempCameraUri)
            } else {
                // Unlike gallery and file picks, an oversize camera photo is also reported through
                // AssertUtils in addition to the dialog.
                AssertUtils.sendException(Exception("File size limit exceeded"))
            }
        }
    }

    // GetContent yields null when the user cancels; shouldShowFileSizeError returns false for
    // null, so the flag is cleared and nothing is attached.
    val imageChooserLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        showSizeLimitError = shouldShowFileSizeError(context, uri)
        if (!showSizeLimitError && uri != null) {
            onAttachmentChange(uri)
        }
    }

    /**
     * Custom document contract to filter on the supported mime-types
     */
    class CustomDocumentContract : ActivityResultContracts.GetContent() {
        override fun createIntent(context: Context, input: String): Intent {
            return super.createIntent(context, input).putExtra(
                Intent.EXTRA_MIME_TYPES,
                supportedFileTypes.toTypedArray()
            )
        }
    }

    // Same flow as the gallery launcher: an oversize file raises the dialog, a valid one becomes
    // the attachment.
    val fileLauncher = rememberLauncherForActivityResult(
        contract = CustomDocumentContract()
    ) { uri: Uri? ->
        showSizeLimitError = shouldShowFileSizeError(context, uri)
        if (!showSizeLimitError && uri != null) {
            onAttachmentChange(uri)
        }
    }

    // Requires tempCameraUri to be set first; both callers in this file set it in onCamera before
    // reaching here. A device with no app that handles the capture throws
    // ActivityNotFoundException, which is logged and shown as a toast.
    val launchCamera = {
        try {
            cameraLauncher.launch(tempCameraUri!!)
        } catch (e: ActivityNotFoundException) {
            NmpLog.e(TAG, "User do not have a camera app")
            Toast.makeText(
                context,
                R.string.no_camera_app_found,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // The lifecycle state is logged with the result; when granted, the camera launches with the
    // tempCameraUri saved earlier, otherwise a toast points the user to the settings.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        NmpLog.i(TAG, "ReplyBar: permissionLauncher onResult $isGranted - lifecycle state: ${owner.lifecycle.currentState.name}")
        if (isGranted) {
            launchCamera()
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.camera_permission_settings),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    Column(
        modifier = Modifier
            .padding(FinnTheme.dimensions.paddingSmall),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(FinnTheme.warpColors.background.default),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the add icon asks events.onNavigate to open a bottom sheet; the sheet
            // content receives closeBottomSheet, and each option launches its picker before
            // closing the sheet.
            Icon(
                painter = painterResource(id = R.drawable.ic_add_attachment),
                contentDescription = stringResource(id = R.string.add_attachment_text),
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .clickable {
                        events.onNavigate(
                            context,
                            ConversationEventNavigate.OpenBottomSheet { closeBottomSheet ->
                                NmpLog.i(TAG, "ReplyBar: show attachment chooser")
                                AttachmentBottomSheet(
                                    onGallery = {
                                        NmpLog.i(
                                            TAG,
                                            "ReplyBar: onGallery attachment chooser"
                                        )
                                        imageChooserLauncher.launch("image/*")
                                        closeBottomSheet()
                                    },
                                    onCamera = {
                                        NmpLog.i(TAG, "ReplyBar: onCamera clicked - lifecycle state: ${owner.lifecycle.currentState.name}")
                                        tempCameraUri =
                                            AttachmentFileProvider.createImageFileUri(context)
                                        val permissionCheckResult = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                                        if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                                            launchCamera()
                                        } else {
                                            // When the permission is missing the camera is not
                                            // launched here; permissionLauncher's callback
                                            // launches it later with the same saved URI.
                                            permissionLauncher.launch(Manifest.permission.CAMERA)
                                        }
                                        closeBottomSheet()
                                    },
                                    onFile = {
                                        NmpLog.i(TAG, "ReplyBar: onFile clicked")
                                        fileLauncher.launch("*/*")
                                        closeBottomSheet()
                                    }
                                )
                            }
                        )
                    }
                    .padding(FinnTheme.dimensions.paddingSmall)
                    .border(
                        FinnTheme.dimensions.strokeSmall,
                        FinnTheme.warpColors.border.default,
                        CircleShape
                    )
                    .size(32.dp),
                tint = FinnTheme.warpColors.icon.default,

            )
            val border =
                BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default)
            // weight(1f) lets the input area fill the space between the attach and send icons;
            // border and clip share the 20.dp rounded shape so the preview and field stay inside
            // the outline.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .border(
                        border, RoundedCornerShape(20.dp)
                    )
                    .clip(RoundedCornerShape(20.dp))
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,

                ) {
                // Removing the preview reports a null attachment to the caller rather than
                // clearing any local state.
                AttachmentPreview(uri, locale) { onAttachmentChange(null) }
                ChatTextField(text = text, onValueChange = onInputChange)
            }
            Box(modifier = Modifier.align(Alignment.Bottom), contentAlignment = Alignment.Center) {
                Spacer(modifier = Modifier.width(width = FinnTheme.dimensions.paddingSmall))
                // The send icon appears only with an attachment or with text that is not blank;
                // text of only spaces keeps it hidden.
                AnimatedShow(visible = uri != null || text.trim().isNotEmpty(), false) {

                    Icon(
                        painter = painterResource(id = R.drawable.ic_send_message_24),
                        contentDescription = stringResource(id = no.fenrivex.dna.R.string.send_message),
                        modifier = Modifier
                            .clickable {
                                // The same check runs again at click time, so a click with blank
                                // text and no attachment sends nothing; the text itself is sent
                                // untrimmed, so "  hi " goes out as typed.
                                if (uri != null || text.trim().isNotEmpty()) {
                                    onReply(text, uri)
                                    // After the reply is handed on, the input and attachment are
                                    // cleared through the caller's callbacks and focus leaves the
                                    // text field.
                                    onInputChange("")
                                    onAttachmentChange(null)
                                    focusManager.clearFocus()
                                }
                            }
                            .padding(FinnTheme.dimensions.paddingSmall)
                            .size(32.dp),
                        tint = Color.Unspecified,
                    )
                }
            }
        }
    }
}

/**
 * Lists the three sources in a fixed order, gallery, camera, then file, each wired to the callback
 * ReplyBar supplies.
 */
@Composable
fun AttachmentBottomSheet(onGallery: () -> Unit, onCamera: () -> Unit, onFile: () -> Unit) {
    // The sheet is composed in a window of its own, outside the conversation's FinnTheme.
    FinnTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AttachmentBottomSheetItem(
                stringResource(id = R.string.attachment_image_gallery),
                R.drawable.ic_image_gallery,
                onGallery
            )
            AttachmentBottomSheetItem(
                stringResource(id = R.string.attachment_from_camera),
                R.drawable.ic_take_photo,
                onCamera
            )
            AttachmentBottomSheetItem(
                stringResource(id = R.string.attachment_from_library),
                R.drawable.ic_folder,
                onFile
            )
        }
    }
}

@Composable
fun AttachmentBottomSheetItem(text: String, @DrawableRes icon: Int, onClick: () -> Unit) {
    // The whole 48.dp-tall row is the tap target; the icon has no content description because the
    // text beside it labels the option.
    Row(
        modifier = Modifier
            .height(48.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = FinnTheme.warpColors.icon.default
        )
        Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
        // weight(1f) makes the label take the remaining width, so the trailing spacer keeps a
        // margin at the row's end.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body
        )
        Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
    }
}

/**
 * 18 × 1024 × 1024 = 18,874,368 bytes.
 */
private const val FILE_SIZE_LIMIT = 18 * 1024 * 1024 // 18 MB

/**
 * True only for a non-null URI whose reported size is strictly greater than the limit; a file of
 * exactly 18,874,368 bytes passes, and a null URI always gives false.
 */
private fun shouldShowFileSizeError(context: Context, uri: Uri?) =
    uri != null && FileHelper.getFileSize(
        context.contentResolver,
        uri
    ) > FILE_SIZE_LIMIT

@Composable
private fun ChatTextField(text: String, onValueChange: (String) -> Unit) {

    val modifier = Modifier.fillMaxWidth()
    val textStyle = FinnTheme.typography.body
    val keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences)
    // The field's own borders are transparent because the surrounding column in ReplyBar draws the
    // rounded outline.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = FinnTheme.warpColors.text.default,
        backgroundColor = Color.Transparent,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
    )
    // The field grows with its text up to three lines; sentence capitalization is applied to the
    // keyboard.
    val maxLines = 3
    OutlinedTextFieldWithCustomPadding(
        value = text, onValueChange = onValueChange, modifier = modifier, textStyle = textStyle,
        keyboardOptions = keyboardOptions, maxLines = maxLines, colors = colors
    )
}

@Preview
@Composable
private fun ConversationReplyBarPreview() {
    NMPTheme {
    }
}
