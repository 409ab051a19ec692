/*
 * Renders one chat message in a conversation as Compose UI, picking a text, location or system
 * layout from the message's type string. MessageItemByType is the entry point. It holds the item's
 * state for the image viewer, the tap-toggled time and status line and a pending download URL. It
 * routes attachment, map and system-message clicks to the viewer, file helpers, navigation events
 * and tracking. Text and location bubbles share BubbleAvatar for the partner picture and
 * bubbleBackground, which clips to the shape from bubbleShape and adds a fill or border by
 * direction.
 */
package no.fenrivex.nmpmessaging.conversation

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.skydoves.landscapist.glide.GlideImage
import java.util.Locale
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.components.LinkifyText
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.MessageStatus
import no.fenrivex.nmpmessaging.data.MessageType
import no.fenrivex.nmpmessaging.utils.ButtonStyle
import no.fenrivex.nmpmessaging.utils.FinnBorderlessButton
import no.fenrivex.nmpmessaging.utils.isNotNullOrEmpty
import theme.FinnTheme

/**
 * Composes one list entry: the type-specific content, then an animated timestamp, then a spacer.
 * Per-item state lives here, so the child composables only report clicks upward. Types are matched
 * on string labels. A type other than the TEXT, LOCATION or SYSTEM label still gets the timestamp
 * and spacer, but no content.
 */
@Composable
internal fun MessageItemByType(
    message: MessageItem,
    partnerImageUrl: String?,
    attachmentHandler: AttachmentHandler,
    messages: List<MessageItem>,
    events: ConversationEvents,
    trackEvent: (TrackEvent) -> Unit,
    isConversationMode:Boolean,
    locale: Locale,
) {
    val context = LocalContext.current

    // Toggled by tapping a text bubble. It forces both the status line under an outgoing bubble
    // and the timestamp below to show.
    var showTimeAndStatus by remember {
        mutableStateOf(false)
    }
    // A non-blank path opens the full-screen viewer. The viewer's dismiss callback resets the path
    // to an empty string, which removes the viewer on the next recomposition.
    var imageViewerPath by remember { mutableStateOf("") }
    var imageViewerMimeType by remember { mutableStateOf("") }
    if (imageViewerPath.isNotBlank()) {
        ConversationImageViewer(imageViewerPath, imageViewerMimeType) { imageViewerPath = "" }
    }
    // Holds the URL of a file that is waiting on the storage permission result. The launcher
    // callback runs later and cannot receive the URL as an argument.
    var attachmentUrl by remember {
        mutableStateOf("")
    }
    var showPermissionDeniedDialog by remember {
        mutableStateOf(false)
    }
    // Shown after the permission is refused. Confirming opens the app settings and closes the
    // dialog.
    if (showPermissionDeniedDialog) {
        PermissionHelper.ShowPermissionDeniedDialog(
            onDismissRequest = { showPermissionDeniedDialog = false },
            onConfirmClicked = {
                PermissionHelper.openAppSetting(context)
                showPermissionDeniedDialog = false
            }
        )
    }
    // When the permission is granted, the callback downloads the stored URL under a name built
    // from this message's attachment id. For example, an attachment string "Attachment" and id
    // "a1" give "Attachment-a1". A null attachment gives "Attachment-".
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            AttachmentHelper.downloadFile(
                attachmentUrl,
                context.resources.getString(R.string.attachment) + "-" + message.attachment?.objectId.orEmpty(),
                context
            )
        } else {
            showPermissionDeniedDialog = true
        }
    }

    when (message.type) {
        MessageType.TEXT.label -> {
            // The status line shows for the first element of messages, or after a tap. first()
            // throws on an empty list, so messages must hold at least one item whenever a text
            // message is drawn.
            MessageItemText(message = message,
                partnerImageUrl = partnerImageUrl,
                onAttachmentClick = { clickedAttachment, url ->
                    if (clickedAttachment.isImage) {
                        // Images open in the viewer only when a URL is known. The MIME type is set
                        // before the path, so the viewer has both when it appears.
                        url?.let { imageViewerMimeType = clickedAttachment.contentType; imageViewerPath = it }
                    } else {
                        val fileName =
                            context.resources.getString(R.string.attachment) + "-" + clickedAttachment.objectId
                        // A content: URI, checked case-insensitively, already points at a local
                        // file, so it is opened directly with no permission check or download. Any
                        // other URL is saved for the launcher callback and then goes through the
                        // permission check and download.
                        if (url?.lowercase()?.startsWith("content:") == true) {
                            AttachmentHelper.openFile(context, url)
                        } else {
                            attachmentUrl = url.orEmpty()
                            AttachmentHelper.checkPermissionAndDownloadFile(
                                context,
                                launcher,
                                url.orEmpty(),
                                fileName
                            )
                        }
                    }
                },
                attachmentHandler = attachmentHandler,
                showStatus = message == messages.first() || showTimeAndStatus,
                onContentClick = {
                    if (message.status != MessageStatus.ERROR.label) {
                        // Taps on a message whose status is the error label leave the toggle
                        // unchanged.
                        showTimeAndStatus = !showTimeAndStatus
                    }
                })
        }

        MessageType.LOCATION.label -> {
            // Tapping opens a geo URI through the navigate event. For example, latitude "59.91",
            // longitude "10.75" and address "Main St 1" give "geo:59.91,10.75?q=Main%20St%201".
            // Uri.encode keeps spaces and commas in the address from breaking the query.
            MessageItemLocation(message = message,
                partnerImageUrl = partnerImageUrl,
                onLocationClick = {
                    val uri = Uri.parse(
                        "geo:${it.locationMessageLatitude},${it.locationMessageLongitude}?q=${Uri.encode(it.locationMessageAddress)}"
                    )
                    events.onNavigate(context, ConversationEventNavigate.OpenMap(uri))
                })
        }

        MessageType.SYSTEM.label -> {
            // The second argument reports a view when the card appears. The trailing lambda
            // handles the button: it navigates to the message's link and tracks the click only in
            // conversation mode, and does nothing otherwise.
            MessageItemSystem(message, { trackEvent(TrackEvent.SystemMessageShow(message.typeProperties)) }) {
                if(isConversationMode){
                    events.onNavigate(context, ConversationEventNavigate.SystemMessageMore(message.systemMessageLink))
                    trackEvent(TrackEvent.SystemMessageClick(message.typeProperties))
                }
            }
        }

        else -> {}
    }

    // The timestamp shows when the message asks for it, or after the user tapped the bubble.
    AnimatedShow(message.displayTime() || showTimeAndStatus) {
        MessageTimeDisplay(message)
    }

    // Items in the same group sit closer together, with extra-small spacing instead of small. A
    // null grouping counts as not grouped.
    val sameGroup = message.grouping?.isSameGroup() == true
    Spacer(
        Modifier.height(if (sameGroup) FinnTheme.dimensions.paddingXSmall else FinnTheme.dimensions.paddingSmall)
    )
}

/**
 * Shows a message attachment, or nothing when it is null. The URL state is keyed on objectId, so a
 * new attachment in the same slot starts again from the handler's lookup instead of keeping the
 * old URL. Clicks are ignored until a URL is known. Both layouts then pass the attachment and that
 * URL to onClick.
 */
@Composable
fun MessageItemAttachment(
    attachment: MessageItemAttachment?,
    attachmentHandler: AttachmentHandler,
    onClick: (MessageItemAttachment, String?) -> Unit
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    attachment?.let {
        val attachmentUrl = remember(it.objectId){ mutableStateOf(attachmentHandler.getUrl(it.objectId)) }
        // Fetch the url only when none is cached yet
        LaunchedEffect(it.objectId) {
            if (attachmentUrl.value == null) {
                // The screen width in dp is sent along with the id, and the result replaces the
                // null state, which recomposes the image or row. The effect is keyed on objectId
                // only, so a later change in width does not fetch again.
                attachmentUrl.value = attachmentHandler.getAttachmentUrl(it.objectId, configuration.screenWidthDp)
            }
        }
        if (it.isImage) {
            // The image fills a fixed 256 by 256 dp box and is cropped to fit.
            val width = 256.dp
            // Glide decodes at this pixel size rather than at full resolution. At a density of
            // 2.75, 256 dp becomes 704 px, and override with a single value applies it to both
            // width and height.
            val widthPx = with(LocalDensity.current) { width.toPx().toInt() }
            val height = 256.dp

            GlideImage(
                imageModel = attachmentUrl.value,
                modifier = Modifier
                    .width(width)
                    .height(height)
                    .clickable { attachmentUrl.value?.let { url -> onClick(it, url) } },
                contentScale = ContentScale.Crop,
                contentDescription = stringResource(R.string.attachment),
                error = painterResource(id = no.fenrivex.dna.R.drawable.ic_no_image),
                requestListener = object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // After a successful load, the model that loaded is stored under the
                        // attachment id through the handler. Returning false lets Glide deliver
                        // the drawable to its target as usual.
                        attachmentHandler.cacheUrl(it.objectId, model as String)
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets the failure go on to the target as usual.
                        return false
                    }
                },
                previewPlaceholder = R.drawable.placeholder,
                requestOptions = {
                    RequestOptions().override(widthPx)
                }
            )
        } else {
            // A non-image attachment is drawn as a tappable row: a vertically centred icon beside
            // a bold label and a one-line description, both cut off with an ellipsis.
            Row(
                Modifier
                    .clickable { attachmentUrl.value?.let { url -> onClick(it, url) } }
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingMediumSmall
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painterResource(R.drawable.ic_attachment),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    tint = FinnTheme.colors.textAction,
                    contentDescription = null
                )
                Spacer(Modifier.width(FinnTheme.dimensions.paddingMedium))
                Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        text = stringResource(R.string.attachment),
                        color = FinnTheme.colors.textAction,
                        style = FinnTheme.typography.bodyStrong,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The second line turns the attachment's content type into readable text
                    // through AttachmentHelper.
                    Text(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                        text = AttachmentHelper.contentTypeString(
                            context,
                            it.contentType
                        ),
                        color = FinnTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = FinnTheme.typography.detail
                    )
                }
            }
        }
    }
}

/**
 * Draws a system notice as a full-width card with a centred header, optional texts and a button.
 * LaunchedEffect(Unit) calls onView each time the card enters composition, not on recompositions.
 * The button uses the primary style when the message is active and the secondary style otherwise,
 * and allows two lines for long labels.
 */
@Composable
internal fun MessageItemSystem(message: MessageItem, onView : ()->Unit,  onMoreClick: () -> Unit) {
    LaunchedEffect(Unit) {
        onView()
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = FinnTheme.dimensions.paddingSmall,
                vertical = FinnTheme.dimensions.paddingMicro
            ),
        shape = FinnTheme.shapes.roundedCornerSmall,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the exact type string FRAUD_WARNING adds the warning icon, in the critical
                // colour, above the header.
                if (message.systemMessageType == "FRAUD_WARNING")
                    Icon(
                        painterResource(id = R.drawable.ic_system_message_fraud),
                        contentDescription = null,
                        tint = FinnTheme.colors.iconCritical
                    )

                Text(
                    text = message.systemMessageHeader,
                    color = FinnTheme.colors.textPrimary,
                    style = FinnTheme.typography.captionStrong,
                    textAlign = TextAlign.Center
                )
                // The body and sub text are each left out when empty, so the column's spacing
                // leaves no gap for them.
                if (message.systemMessageText.isNotEmpty()) {
                    Text(
                        text = message.systemMessageText,
                        color = FinnTheme.colors.textSecondary,
                        style = FinnTheme.typography.caption,
                        textAlign = TextAlign.Center
                    )
                }
                if (message.systemMessageSubText.isNotEmpty()) {
                    Text(
                        text = message.systemMessageSubText,
                        color = FinnTheme.colors.textPrimary,
                        style = FinnTheme.typography.caption,
                        textAlign = TextAlign.Center
                    )
                }
            }
            Divider()
            FinnBorderlessButton(
                modifier = Modifier.fillMaxWidth(),
                style = if (message.isActiveSysMsg) {
                    ButtonStyle.Primary()
                } else {
                    ButtonStyle.Secondary()
                },
                text = message.systemMessageLabel,
                maxLines = 2,
                onClick = onMoreClick
            )
        }
    }
}

/**
 * Draws a chat bubble holding an optional attachment above optional selectable text, with an
 * animated status line for outgoing messages. Outgoing rows are pushed to the end of the
 * full-width box, and incoming rows stay at the start after the avatar. A null outgoing flag is
 * laid out as incoming, but BubbleAvatar gives it neither an avatar nor a spacer.
 */
@Composable
internal fun MessageItemText(
    message: MessageItem,
    partnerImageUrl: String?,
    onAttachmentClick: (MessageItemAttachment, String?) -> Unit,
    onContentClick: () -> Unit,
    attachmentHandler: AttachmentHandler,
    showStatus: Boolean = false
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        val outgoing = message.outgoing == true
        Row(modifier = Modifier.then(
            if (outgoing) Modifier.align(Alignment.CenterEnd) else Modifier
        ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {

            BubbleAvatar(this@Row, partnerImageUrl, message.outgoing, message.grouping?.isLastMessageInGroup())

            // The bubble column takes at most 80% of the row. Like the row, a null outgoing
            // aligns its content to the start.
            Column(
                modifier = Modifier.fillMaxWidth(0.8f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = if (outgoing) Alignment.End else Alignment.Start
            ) {

                // a bubble holding only an image is drawn without a border
                val containsOnlyImage = message.attachment != null && message.attachment?.isImage == true && message.text.isEmpty()

                // bubbleBackground uses showBorder only for incoming bubbles; an outgoing bubble
                // always gets the filled background.
                Column(
                    Modifier
                        .bubbleBackground(
                            outgoing = outgoing,
                            isSameGroup = message.grouping?.isSameGroup() == true,
                            showBorder = containsOnlyImage.not()
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    MessageItemAttachment(
                        attachment = message.attachment,
                        attachmentHandler = attachmentHandler,
                        onClick = { clickedAttachment, url ->
                            onAttachmentClick(
                                clickedAttachment,
                                url
                            )
                        })

                    val text = message.text
                    if (text.isNotEmpty()) {
                        // The text is selectable and also clickable. A click calls onContentClick,
                        // which the caller uses to toggle the time and status.
                        SelectionContainer(modifier = Modifier
                            .clickable { onContentClick() }
                            .padding(
                                horizontal = FinnTheme.dimensions.paddingMedium,
                                vertical = FinnTheme.dimensions.paddingMediumSmall
                            )) {
                                LinkifyText(text = text, textStyle = FinnTheme.typography.body)
                        }
                    }
                }

                // The status appears only under outgoing bubbles, and only while showStatus is
                // true.
                AnimatedShow(visible = outgoing && showStatus) {
                    Column(
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        MessageItemStatus(message)
                    }
                }
            }
        }
    }
}

/**
 * Draws a location bubble with a small static map, a marker, the place name and the address. A tap
 * on either the bubble or the map calls onLocationClick with the whole message. It shares the
 * avatar and bubble styling with text messages but has no status line.
 */
@Composable
internal fun MessageItemLocation(
    message: MessageItem,
    partnerImageUrl: String?,
    onLocationClick: (MessageItem) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        val outgoing = message.outgoing == true
        Row(modifier = Modifier.then(
            if (outgoing) Modifier.align(Alignment.CenterEnd) else Modifier
        ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {

            BubbleAvatar(this@Row, partnerImageUrl, message.outgoing, message.grouping?.isLastMessageInGroup())

            Box(
                modifier = Modifier
                    .bubbleBackground(
                        outgoing = outgoing,
                        isSameGroup = message.grouping?.isSameGroup() == true
                    )
                    .fillMaxWidth(0.8f)
                    .clickable { onLocationClick(message) },
                contentAlignment = Alignment.TopStart
            ) {
                // Coordinates arrive as strings, and a missing or unparsable value falls back to
                // 0.0. For example, latitude "abc" and longitude "10.75" put the marker at (0.0,
                // 10.75).
                val latLng = LatLng(
                    message.locationMessageLatitude?.toDoubleOrNull() ?: 0.0,
                    message.locationMessageLongitude?.toDoubleOrNull() ?: 0.0
                )

                // The camera state survives recreation through its Saver. The initial block runs
                // only when nothing was saved, and centres at zoom 14 on the coordinates known at
                // that moment.
                val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
                    CameraPositionState().apply {
                        position = CameraPosition.fromLatLngZoom(latLng, 14f)
                    }
                }
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Every gesture and the zoom controls are turned off, so the map is a fixed
                    // 160 dp preview. onMapClick sends taps on the map to the same handler as the
                    // bubble.
                    GoogleMap(
                        modifier = Modifier
                            .then(Modifier)
                            .height(160.dp)
                            .fillMaxSize(),
                        cameraPositionState = cameraPositionState,
                        uiSettings = MapUiSettings(
                            rotationGesturesEnabled = false,
                            scrollGesturesEnabled = false,
                            zoomControlsEnabled = false,
                            tiltGesturesEnabled = false,
                            scrollGesturesEnabledDuringRotateOrZoom = false,
                            zoomGesturesEnabled = false
                        ),
                        onMapClick = {
                            onLocationClick(message)
                        }
                    ) {
                        Marker(
                            state = MarkerState(
                                position = latLng
                            ),
                        )
                    }
                    // Name and address share horizontal padding. The name gets top padding and the
                    // address gets bottom padding, so together they form one padded block under
                    // the map.
                    Text(
                        text = message.locationMessageName,
                        modifier = Modifier.padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            end = FinnTheme.dimensions.paddingMedium,
                            top = FinnTheme.dimensions.paddingMediumSmall
                        ),
                        style = FinnTheme.typography.body
                    )
                    Text(
                        text = message.locationMessageAddress,
                        Modifier.padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            end = FinnTheme.dimensions.paddingMedium,
                            bottom = FinnTheme.dimensions.paddingMediumSmall
                        ),
                        style = FinnTheme.typography.caption
                    )
                }
            }
        }
    }
}

/**
 * Reserves the avatar column only when isOutgoing is false and partnerImageUrl.isNotNullOrEmpty()
 * holds; otherwise it adds nothing. The last message of a group shows the round partner picture
 * aligned to the bottom of the row. Other messages get a spacer of the same width, icon size plus
 * small padding, so their bubbles line up. The RowScope is passed in so that align can be called
 * outside the row's lambda.
 */
@Composable
private fun BubbleAvatar(
    rowScope: RowScope,
    partnerImageUrl: String?,
    isOutgoing: Boolean?,
    isLastMessageInGroup: Boolean?
) {
    if (isOutgoing == false && partnerImageUrl.isNotNullOrEmpty()) {
        if (isLastMessageInGroup == true) {
            val width = FinnTheme.dimensions.iconSizeMedium
            // The picture is decoded at the icon size in pixels; for example, 24 dp at a density
            // of 3.0 gives 72 px.
            val widthPx = with(LocalDensity.current) { width.toPx().toInt() }
            val height = FinnTheme.dimensions.iconSizeMedium

            GlideImage(
                imageModel = partnerImageUrl,
                contentDescription = stringResource(R.string.content_description_profileimage),
                error = painterResource(id = R.drawable.avatar),
                modifier = with(rowScope) {
                    Modifier
                        .padding(end = FinnTheme.dimensions.paddingSmall)
                        .size(height)
                        .clip(CircleShape)
                        .align(Alignment.Bottom)
                },
                previewPlaceholder = R.drawable.person_placeholder,
                requestOptions = {
                    RequestOptions().override(widthPx)
                }
            )
        } else {
            Spacer(Modifier.width(FinnTheme.dimensions.iconSizeMedium + FinnTheme.dimensions.paddingSmall))
        }
    }
}

/**
 * Picks the bubble corners from direction and grouping. The bottom corner on the sender's side is
 * always square. The top corner on that side is also square when isSameGroup is true. For example,
 * an outgoing grouped bubble has topStart and bottomStart at cornerMedium, and topEnd and
 * bottomEnd at 0 dp.
 */
@Composable
private fun bubbleShape(outgoing: Boolean, isSameGroup: Boolean): RoundedCornerShape {
    val cornerMedium = FinnTheme.dimensions.cornerMedium
    return when (outgoing) {
        true -> {
            RoundedCornerShape(
                topStart = cornerMedium,
                topEnd = if (isSameGroup) 0.dp else cornerMedium,
                bottomEnd = 0.dp,
                bottomStart = cornerMedium
            )
        }

        false -> {
            RoundedCornerShape(
                topStart = if (isSameGroup) 0.dp else cornerMedium,
                topEnd = cornerMedium,
                bottomEnd = cornerMedium,
                bottomStart = 0.dp
            )
        }
    }
}

/**
 * Maps the status label to one line of detail text. The error label gives the resend text in the
 * critical colour, and the sending label gives a sending text. Any other status shows seen or sent
 * depending on partnerRead, where null counts as not read.
 */
@Composable
internal fun MessageItemStatus(message: MessageItem) {
    when (message.status) {
        MessageStatus.ERROR.label -> {
            Text(
                text = stringResource(R.string.message_state_error_resend),
                color = FinnTheme.colors.textCritical,
                style = FinnTheme.typography.detail
            )
        }

        MessageStatus.SENDING.label -> {
            Text(
                text = stringResource(R.string.message_state_sending),
                color = FinnTheme.colors.textSecondary,
                style = FinnTheme.typography.detail
            )
        }

        else -> {
            val state = if (message.partnerRead == true) {
                stringResource(R.string.message_state_seen)
            } else {
                stringResource(R.string.message_state_sendt)
            }
            Text(
                text = state,
                color = FinnTheme.colors.textSecondary,
                style = FinnTheme.typography.detail
            )
        }
    }
}

/**
 * Built with composed so that the theme values and colour resources, which need a composition, are
 * read when the modifier is applied. Content is clipped to the bubble shape. An outgoing bubble
 * then gets a fill in the outgoing colour. An incoming bubble gets a 1 dp border in the incoming
 * colour on the same shape, or no decoration when showBorder is false.
 */
private fun Modifier.bubbleBackground(outgoing: Boolean, isSameGroup: Boolean, showBorder: Boolean = true) : Modifier = composed {
    val shape = bubbleShape(outgoing, isSameGroup)
    this.clip(shape = shape)
            .then(
                if(outgoing) Modifier.background(colorResource(id = R.color.chat_bubble_outgoing))
                else {
                    if (showBorder) Modifier.border(
                        width = 1.dp,
                        color = colorResource(id = R.color.chat_bubble_incoming),
                        shape
                    ) else Modifier
                }
            )
}
