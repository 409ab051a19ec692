/*
 * Renders one conversation in Compose. ConversationScreen reads the ConversationViewModel's state
 * flows and turns its methods into callbacks for the stateless ConversationView. ConversationView
 * lays out a header, a reverse-ordered message list, and then a blocked notice, a reply bar or a
 * buyer-selection button depending on state. The draft is loaded each time the lifecycle starts
 * and saved when it stops or the screen leaves composition. Tapped attachments with file or
 * content URIs open directly; other attachments are downloaded, recorded in the view model and
 * opened by the broadcast receiver when the matching download finishes.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.conversation.block.PartnerBlockedItem
import no.fenrivex.nmpmessaging.conversation.data.DownloadHelper
import no.fenrivex.nmpmessaging.conversation.data.FileHelper
import no.fenrivex.nmpmessaging.conversation.header.ConversationToolbar
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import theme.FinnTheme

@Composable
fun ConversationScreen(
    conversationViewModel: ConversationViewModel,
    events: ConversationEvents,
    isMasterDetail: Boolean = false,
    reportUserUriBuilder: (userId: String) -> String,
) {
    // Collection follows the lifecycle, so uiState stops updating while the screen is below the
    // started state.
    val uiState by conversationViewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on Unit, so the effect is never restarted by recomposition. loadDraft runs on every
    // start and saveDraft on every stop or dispose, so a draft saved when the app goes to the
    // background is reloaded when it returns.
    LifecycleStartEffect(Unit) {
        val contentResolver = context.contentResolver
        conversationViewModel.loadDraft(contentResolver)
        onStopOrDispose {
            conversationViewModel.saveDraft()
        }
    }

    // Opens a finished download when it belongs to this conversation
    DownloadBroadcastReceiver { downloadId ->
        if (conversationViewModel.setToDownloadCompleted(downloadId)) {
            // The file is opened only when setToDownloadCompleted accepted the id and
            // DownloadHelper returned a URI; a null URI opens nothing.
            DownloadHelper.getDownloadedFileUri(context, downloadId)?.let {
                FileHelper.openFile(context, it)
            }
        }
    }

    // The message list state is collected separately from uiState, so loading, success and error
    // switch the body while the header keeps using uiState.
    val conversationState by conversationViewModel.conversationState.collectAsStateWithLifecycle()
    // Both navigateToAd and onOptionClicked read the ad from the current uiState when clicked.
    // navigateToAd returns without navigating unless adState is Success, while the options sheet
    // still opens with a null ad.
    ConversationView(
        uiState = uiState,
        events = events,
        conversationState = conversationState,
        isMasterDetail = isMasterDetail,
        unblockUser = conversationViewModel::unblockUser,
        trackEvent = conversationViewModel::track,
        attachmentHandler = conversationViewModel,
        resendMessage = {
            conversationViewModel.resendMessage(context.contentResolver) {}
        },
        sendMessage = { message, attachmentUri ->
            conversationViewModel.sendMessage(
                context.contentResolver,
                message,
                attachmentUri,
            ) {
                // The toast is shown only through sendMessage's failure callback; resendMessage
                // and getMoreMessages pass empty callbacks, so their failures show nothing here.
                Toast.makeText(
                    context,
                    context.getString(R.string.send_message_error),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        },
        onInputChange = conversationViewModel::onInputChange,
        onAttachmentChange = conversationViewModel::onAttachmentChange,
        getMoreMessages = { conversationViewModel.getMoreMessages(it) {} },
        onOptionClicked = { conversationId ->
            val ad = (uiState.adState as? ConversationAdState.Success<Ad>)?.ad
            events.onNavigate(
                context,
                ConversationEventNavigate.OpenBottomSheet(
                    content = {
                        ConversationOptionsBottomSheet(
                            conversationId = conversationId,
                            ad = ad,
                            uiState = uiState,
                            events = events,
                            context = context,
                            conversationViewModel = conversationViewModel,
                            reportUserUriBuilder = reportUserUriBuilder,
                            onDismiss = it,
                        )
                    },
                ),
            )
        },
        navigateToAd = {
            val ad = (uiState.adState as? ConversationAdState.Success<Ad>)?.ad ?: return@ConversationView
            events.onNavigate(context, createNavigateToAd(ad))
        },
        onDownloadFileClick = { downloadId, attachment, url ->
            val uri = Uri.parse(url ?: "")
            if (uri.scheme in setOf(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT)) {
                // File and content URIs are already on the device, so they are opened in place
                // instead of being downloaded.
                FileHelper.openFile(context, url)
            } else {
                val downloadIdGenerated = DownloadHelper.downloadFile(url ?: "", context, attachment)
                // -1 from DownloadHelper is treated as no download started. The mapping is stored
                // only when the message also has its own download id, which keeps downloadIdMap
                // limited to downloads the receiver can match.
                if (downloadId != null && downloadIdGenerated != -1L) {
                    conversationViewModel.setToDownloading(downloadId, downloadIdGenerated)
                }
            }
        },
        onImageItemClick = { uri, mimetype ->
            events.onNavigate(context, ConversationEventNavigate.ShowImage(uri, mimetype))
        },
        downloadingItems = conversationViewModel.downloadIdMap,
    )
}

/**
 * Stateless layout that gets all data and actions as parameters, so it can be driven without a
 * view model. It keeps the list scrolled to the newest item when the latest message or the block
 * state changes.
 */
@Composable
fun ConversationView(
    uiState: ConversationUiState,
    events: ConversationEvents,
    conversationState: ConversationState<List<MessageItem>>,
    isMasterDetail: Boolean = false,
    unblockUser: () -> Unit,
    trackEvent: (TrackEvent) -> Unit,
    attachmentHandler: AttachmentHandler,
    resendMessage: () -> Unit,
    sendMessage: (String, Uri?) -> Unit,
    onInputChange: (String) -> Unit,
    onAttachmentChange: (Uri?) -> Unit,
    getMoreMessages: (MessageItem) -> Unit,
    onOptionClicked: (String) -> Unit,
    navigateToAd: () -> Unit,
    onDownloadFileClick: (downloadId: String?, attachment: MessageItemAttachment, url: String?) -> Unit,
    onImageItemClick: (url: String, type: String) -> Unit,
    downloadingItems: Map<Long, String>,
) {
    val context = LocalContext.current
    // One list state is shared by the message list and the header, so the header can react to
    // scroll position.
    val listState = rememberLazyListState()

    // Kept with rememberSaveable so the value before a configuration change is still there
    // afterwards, and a rotation alone does not trigger a scroll.
    var latestMessageId by rememberSaveable {
        mutableStateOf(conversationState.getLatestMessage()?.id)
    }

    var isPartnerBlocked by rememberSaveable {
        mutableStateOf(uiState.isPartnerBlocked)
    }

    // Restarts when the latest message id or the blocked flag changes. For example, if the saved
    // id is "a" and a new message "b" arrives, the ids differ, so the list jumps to index 0 and
    // "b" is stored. After recreation the saved and current values match, so nothing scrolls.
    LaunchedEffect(conversationState.getLatestMessage()?.id, uiState.isPartnerBlocked) {
        val newLatestMessageId = conversationState.getLatestMessage()?.id
        if (latestMessageId != newLatestMessageId || isPartnerBlocked != uiState.isPartnerBlocked) {
            // With reverseLayout, index 0 is drawn at the bottom, where the reply item or newest
            // message sits.
            listState.scrollToItem(index = 0)
            latestMessageId = newLatestMessageId
            isPartnerBlocked = uiState.isPartnerBlocked
        }
    }

    Column(
        modifier = Modifier
            .background(FinnTheme.warpColors.background.default)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ConversationHeader(
            uiState = uiState,
            events = events,
            onOptionClicked = onOptionClicked,
            navigateToAd = navigateToAd,
            trackEvent = trackEvent,
            listState = listState,
            isMasterDetail = isMasterDetail,
        )

        when (conversationState) {
            is ConversationState.Loading -> {
                ComposeLoadingLayout()
            }

            is ConversationState.Success -> {
                // reverseLayout draws the first emitted item at the bottom. The reply therefore
                // sits lowest, the messages above it and the footer at the very top.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                    state = listState,
                    reverseLayout = true,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // A present reply takes index 0 and shifts every message index up by one.
                    if (uiState.reply != null) {
                        item {
                            ConversationReply(
                                uiState = uiState,
                                attachmentHandler = attachmentHandler,
                                downloadingItems = downloadingItems,
                                resendMessage = resendMessage,
                            )
                        }
                    }
                    // Keys must be unique in the list. A message without an id uses its date in
                    // milliseconds, so two id-less messages with the same time would share a key.
                    // A message with neither id nor date makes the !! throw.
                    items(
                        items = conversationState.messages,
                        key = {
                            it.id ?: it.date?.time?.toString()!!
                        },
                    ) { messageItem ->
                        ConversationMessage(
                            messageItem,
                            uiState,
                            conversationState,
                            downloadingItems,
                            attachmentHandler,
                            events,
                            trackEvent,
                            onDownloadFileClick,
                            onImageItemClick,
                            getMoreMessages,
                        )
                    }

                    // As the last item, the footer appears at the top of the reversed list, above
                    // the oldest loaded message.
                    item {
                        ConversationFooter(
                            uiState,
                            navigateToAd,
                            events,
                            context,
                        )
                    }
                }

                // The blocked notice takes precedence, so a blocked partner never gets a reply
                // bar, whatever the mode.
                if (uiState.isPartnerBlocked) {
                    PartnerBlockedItem(
                        onUnblockClick = unblockUser,
                    )
                } else if (uiState.isConversationMode()) {
                    ReplyBar(
                        text = uiState.messageDraft,
                        uri = uiState.messageDraftAttachmentUri,
                        locale = uiState.locale,
                        supportedFileTypes = uiState.supportedFileTypes,
                        onInputChange = onInputChange,
                        onAttachmentChange = onAttachmentChange,
                        events = events,
                        onReply = sendMessage,
                    )
                }

                // Outside conversation mode the button replaces the reply bar. PickBuyer mode asks
                // for a review, and any other non-conversation mode invites to a contract. A null
                // partner name becomes an empty argument.
                if (!uiState.isConversationMode()) {
                    SelectBuyerForReviewOrContract(
                        text = stringResource(
                            when (uiState.mode) {
                                is ConversationMode.PickBuyer -> R.string.pick_a_buyer_start_review
                                else -> R.string.invite_to_contract
                            },
                            uiState.partner.name ?: "",
                        ),
                        onClick = {
                            trackEvent(TrackEvent.PickBuyer)
                            events.onPickBuyer(context, uiState.mode) {
                                // Called by events.onPickBuyer when the trade cannot be created;
                                // it only shows a short toast.
                                Toast.makeText(
                                    context,
                                    R.string.pick_a_buyer_create_trade_error,
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                        },
                    )
                }
            }

            is ConversationState.Error -> {
                // The error from the failed state is handed to the shared error layout for
                // display.
                ComposeErrorLayout(conversationState.throwable)
            }
        }
    }
}

/**
 * Centered primary button with a fixed warning line under it, spaced by the medium padding.
 */
@Composable
fun SelectBuyerForReviewOrContract(
    text: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(FinnTheme.dimensions.paddingSmall),
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FinnButton(
            text = text,
            onClick = onClick,
            style = ButtonStyle.Primary(),
        )
        Text(
            text = stringResource(id = R.string.pick_a_buyer_warning),
            color = FinnTheme.warpColors.text.subtle,
            style = FinnTheme.typography.detail,
        )
    }
}

/**
 * Wraps the toolbar and decides from the scroll position whether it may show the ad (canShowAd).
 * The ad is always allowed while more messages can be loaded. Once all are loaded, it is hidden
 * when only item 0 is the last visible item, or when the top of the reversed list is in view.
 */
@Composable
private fun ConversationHeader(
    uiState: ConversationUiState,
    events: ConversationEvents,
    onOptionClicked: (String) -> Unit,
    navigateToAd: () -> Unit,
    trackEvent: (TrackEvent) -> Unit,
    listState: LazyListState,
    isMasterDetail: Boolean,
) {
    val context = LocalContext.current

    // Plain remember, so after recreation it starts false until the scroll flow emits.
    var showExpanded by remember { mutableStateOf(false) }

    // Restarting on canLoadMore makes the collector read the current flag instead of the one
    // captured when it began.
    LaunchedEffect(listState, uiState.canLoadMore) {
        snapshotFlow {
            // In the reversed list the highest visible index is the topmost item on screen.
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }.collect { lastVisibleItemIndex ->
            if (!uiState.canLoadMore && lastVisibleItemIndex == 0) {
                showExpanded = false
            } else if (!uiState.canLoadMore && lastVisibleItemIndex != null) {
                // Example: 20 items with 5 visible and last index 7 gives 5 + 7 = 12 <= 20, so the
                // ad shows. Scrolled to the top with last index 19 gives 24 > 20, so it hides.
                val bool = (listState.layoutInfo.visibleItemsInfo.size +
                    lastVisibleItemIndex) <=
                    listState.layoutInfo.totalItemsCount
                showExpanded = bool
            } else {
                showExpanded = true
            }
        }
    }

    // The toolbar is drawn inside NMPTheme, while the rest of the screen uses FinnTheme values
    // directly.
    NMPTheme {
        ConversationToolbar(
            uiState = uiState,
            showBackButton = isMasterDetail,
            navigateUp = {
                events.onNavigate(context, ConversationEventNavigate.Back)
            },
            onOptionClicked = {
                uiState.conversationId?.let(onOptionClicked)
            },
            navigateToAd = navigateToAd,
            trackEvent = trackEvent,
            events = events,
            canShowAd = showExpanded,
            navigateToProfile = {
                if (!uiState.partner.anonymous) {
                    // Anonymous partners get no profile navigation; a partner without an id is
                    // skipped inside navigateToProfile.
                    navigateToProfile(uiState.partner, events, context)
                }
            },
        )
    }
}

internal fun navigateToProfile(
    partner: Partner,
    events: ConversationEvents,
    context: Context,
) {
    // A partner without an id produces no navigation at all.
    partner.id?.let { partnerId ->
        events.onNavigate(context, ConversationEventNavigate.ShowPartnerProfile(partnerId))
    }
}

/**
 * Owners are sent to manage their ad, and everyone else to view it.
 */
internal fun createNavigateToAd(ad: Ad) = if (ad.isOwner) {
    ConversationEventNavigate.ManageAd(ad)
} else {
    ConversationEventNavigate.ShowAd(ad)
}
