/*
 * Drives one messaging conversation screen. A single MutableStateFlow of ConversationUiState,
 * seeded from ConversationArgs, holds the partner, ad, draft, pending reply and block state. The
 * message list lives separately in Compose state and is republished as conversationState.
 * Construction starts the ad, partner, message and configuration loads and subscribes to real-time
 * events, which trigger reloads or read marks. Network work runs in viewModelScope, mostly on
 * Dispatchers.IO. Sending either posts into an existing conversation or, when no conversation id
 * exists yet, creates one through sendMessageFirstContact, which writes the new id back into
 * uiState.
 */
package no.fenrivex.nmpmessaging.conversation

import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.data.MessageItem
import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import no.fenrivex.android.notifications.push.ClearPushMessageUseCase
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.conversation.data.FileHelper
import no.fenrivex.nmpmessaging.conversation.data.MimeTypeHelper
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.MessageStatus
import no.fenrivex.nmpmessaging.data.MessageType
import no.fenrivex.nmpmessaging.data.MessagingBrandConfig
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity
import no.fenrivex.nmpmessaging.data.eid.MessagingEidQuarantineRepository
import no.fenrivex.nmpmessaging.data.services.ConversationMessageAttachment
import no.fenrivex.nmpmessaging.data.services.MessagingService
import no.fenrivex.nmpmessaging.data.services.MessagingUploadService
import no.fenrivex.nmpmessaging.mapper.AdMapper
import no.fenrivex.nmpmessaging.mapper.toMessageItem
import no.fenrivex.nmpmessaging.utils.LocaleProvider
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID


/**
 * True only for the Conversation variant of mode; any other ConversationMode gives false.
 */
fun ConversationUiState.isConversationMode() = (mode is ConversationMode.Conversation)

/**
 * Reads the first element because the list is kept newest first, and older pages are appended at
 * the end. Loading, or a Success with no messages, gives null.
 */
fun ConversationState<List<MessageItem>>.getLatestMessage(): MessageItem? =
    (this as? ConversationState.Success)?.messages?.firstOrNull()

internal fun getSupportedContentTypes() = listOf(
    "application/pdf",
    "text/plain",
    "application/rtf",
    "application/msword",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // docx
    "application/vnd.ms-excel",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // xlsx
    "image/*"
)

/**
 * Also serves as the AttachmentHandler, so attachment views resolve download URLs and locally
 * cached file paths through this instance.
 */
class ConversationViewModel(
    internal val conversationRepository: ConversationRepository,
    private val messagingService: MessagingService,
    private val uploadService: MessagingUploadService,
    private val trackingRepo: TrackingRepo,
    userInfoProvider: UserInfoProvider,
    internal val args: ConversationArgs,
    localeProvider: LocaleProvider,
    private val realTimeMessagingRepository: RealTimeMessagingRepository,
    private val clearPushMessageUseCase: ClearPushMessageUseCase,
    private val eidQuarantineRepository: MessagingEidQuarantineRepository,
) : ViewModel(), AttachmentHandler {

    companion object {
        /**
         * In milliseconds, so 5 seconds. It bounds only the send or create-conversation call in
         * sendMessage, not the attachment upload that comes before it.
         */
        const val SEND_MESSAGE_TIMEOUT = 5000L
    }

    // Seeded entirely from args so the screen can render before any request returns. A missing
    // item type falls back to the brand default, a missing partner name to an empty string, and
    // missing eid and anonymous flags to false.
    val uiState: MutableStateFlow<ConversationUiState> = MutableStateFlow(
        ConversationUiState(
            itemType = args.itemType ?: MessagingBrandConfig.defaultItemType,
            itemId = args.itemId,
            conversationId = args.conversationId,
            mode = args.conversationMode,
            partner = Partner(
                id = args.partnerId,
                name = args.partnerName ?: "",
                imageUrl = args.partnerImage,
                isEidVerified = args.eidVerified ?: false,
                ratingCount = args.ratingCount,
                ratingScore = args.ratingScore,
                memberSince = args.memberSince,
                anonymous = args.anonymous ?: false,
            ),
            locale = localeProvider(),
        )
    )
    // Shares the repository's status as a Boolean only while it is collected, and reads false
    // until the first status arrives.
    val isEidQuarantined: StateFlow<Boolean> =
        eidQuarantineRepository.eidQuarantineStatusFlow
            .map { it.isQuarantined }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = false,
            )

    // Read once at construction; every request made by this class uses this value.
    internal val userId = userInfoProvider.userId
    // Mutable copies of the partner fields. fetchPartner overwrites partnerId from the loaded
    // conversation, and its no-conversation branch builds the displayed partner from these three.
    internal var partnerId: String? = args.partnerId
    internal var partnerName: String? = args.partnerName
    internal var partnerImage: String? = args.partnerImage

    // Compose snapshot state, newest message first. conversationState observes it through
    // snapshotFlow, so it is replacing the list, not mutating it, that notifies observers.
    internal var messageList: List<MessageItem> by mutableStateOf(listOf())

    // Maps an attachment object id to the local content URI string it came from, kept only in
    // memory for this ViewModel's life.
    private var urlCache: HashMap<String, String> = hashMapOf()

    // When their ids are present, the four loads each launch their own coroutine, so they run
    // concurrently and may finish in any order. The final launch keeps collecting real-time events
    // until viewModelScope is cancelled.
    init {
        refreshAdState(args.itemId, args.itemType)
        refreshPartner()
        getMessages(
            onError = {},
        )
        fetchConfig()
        viewModelScope.launch {
            // collectLatest cancels the handling of an event when a newer one arrives.
            // handleMessagingEvent itself does not suspend and starts its own coroutines.
            realTimeMessagingRepository.events.collectLatest { (event, data) ->
                handleMessagingEvent(event, data)
            }
        }
    }

    // Failures in fetchPartner are only logged by the handler, so the partner and block state keep
    // their previous values.
    internal fun refreshPartner() {
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            Log.e("coroutine", exception.message ?: "")
        }) {
            fetchPartner(uiState.value.conversationId)
        }
    }

    // canLoadMore is set by getMessages from the size of the previous response. onError is called
    // on the main thread if the page request fails.
    fun getMoreMessages(message: MessageItem, onError: (Exception) -> Unit) {
        // Only the oldest loaded message triggers loading of the next page
        if (uiState.value.canLoadMore && message == messageList.last()) {
            getMessages(true, onError)
        }
    }

    // Replaces supportedFileTypes with the image and document MIME types from the server
    // configuration. If that configuration has no image service section, or the request fails, the
    // previous list is kept.
    private fun fetchConfig() {
        viewModelScope.launch {
            uiState.update { oldState ->
                oldState.copy(
                    supportedFileTypes = try {
                        val configurations = conversationRepository.getConfigurations()
                        val imageServiceConfiguration = configurations.imageServiceConfiguration
                        if (imageServiceConfiguration != null) {
                            val imageMimeTypes =
                                imageServiceConfiguration.images?.mapNotNull { it.mimeType } ?: listOf()
                            val documentMimeTypes =
                                imageServiceConfiguration.documents?.mapNotNull { it.mimeType } ?: listOf()
                            // Images come first, then documents. Entries without a MIME type are
                            // dropped, and a missing images or documents list contributes nothing.
                            imageMimeTypes + documentMimeTypes
                        } else {
                            oldState.supportedFileTypes
                        }
                    } catch (ex: Throwable) {
                        // Rethrows if the coroutine was cancelled, so cancellation is not reported
                        // as an error; this catch covers Throwable, not only Exception.
                        ensureActive()
                        AssertUtils.sendException(ex)
                        oldState.supportedFileTypes
                    },
                )
            }
        }
    }

    // Restores a saved draft keyed by conversation id or, before a conversation exists, by item
    // id. With neither id, nothing is loaded.
    fun loadDraft(contentResolver: ContentResolver) {
        val draftId = getConversationDraftId()
        if (draftId != null) {
            viewModelScope.launch(Dispatchers.IO) {
                val draft = conversationRepository.getDraft(draftId)
                // A draft with both empty text and no file URI is ignored, leaving uiState
                // untouched.
                if (draft?.text.isNotNullOrEmpty() || draft?.fileUri.isNotNullOrEmpty()) {
                    uiState.update { oldState ->
                        oldState.copy(
                            messageDraft = draft?.text ?: "",
                            messageDraftAttachmentUri = checkAttachmentUri(
                                contentResolver,
                                draft?.fileUri,
                            ),
                        )
                    }
                }
            }
        }
    }

    // Ends in one adState write: Success with the first ad mapped by AdMapper, or Error when the
    // response holds no ads or the request fails. Both failure paths send the same tracking event.
    private suspend fun fetchAdState(itemId: String?, itemType: String?) {
        try {
            // The lookup key is the type and id joined with no separator, so type "x" and id "42"
            // give "x42". Only the first returned ad is used.
            val adData = messagingService.getAdData("$itemType$itemId").ads.firstOrNull()
            uiState.update { oldState ->
                if (adData == null) {
                    track(TrackEvent.FailedToFetchAdInformation(itemId, itemType))
                    oldState.copy(
                        adState = ConversationAdState.Error(Exception("Ad data is missing")),
                    )
                } else {
                    oldState.copy(adState = ConversationAdState.Success(ad = AdMapper.toAd(adData)))
                }
            }
        } catch (exception: CancellationException) {
            // Cancellation is rethrown before the generic catch, so a cancelled scope is neither
            // reported nor shown as an ad error.
            throw exception
        } catch (exception: Exception) {
            AssertUtils.sendCriticalException(exception)
            track(TrackEvent.FailedToFetchAdInformation(itemId, itemType))
            uiState.update { oldState ->
                oldState.copy(
                    adState = ConversationAdState.Error(exception),
                )
            }
        }
    }

    // With a conversation id, the conversation supplies the item and partner data, and blocking is
    // checked against the other user. Without one, the partner comes from the constructor fields
    // and blocking is checked per item. Exceptions propagate to the handler in refreshPartner.
    private suspend fun fetchPartner(conversationId: String?) {
        if (conversationId != null) {
            val conversation = conversationRepository.getConversation(userId, conversationId)
            // Stored on the field because blockUser and sendMessage read partnerId later.
            partnerId = conversation.partnerId
            // An absent partner id is sent as an empty string.
            val userIsBlocked = messagingService.isUserBlocked(
                userId = userId,
                otherUserId = conversation.partnerId ?: "",
            ).isBlocked
            // Reloads the ad only when the conversation points at a different item than the one
            // already shown.
            if (uiState.value.itemId != conversation.itemId) {
                refreshAdState(conversation.itemId, conversation.itemType)
            }
            // Overwrites the whole partner with conversation data, so anonymous becomes false
            // whatever the args said.
            uiState.update { oldState ->
                oldState.copy(
                    itemType = conversation.itemType,
                    itemId = conversation.itemId,
                    isPartnerBlocked = userIsBlocked,
                    partner = Partner(
                        id = conversation.partnerId,
                        name = conversation.partnerName,
                        imageUrl = conversation.partnerImageUrl,
                        isEidVerified = conversation.isEidVerified ?: false,
                        ratingCount = conversation.partnerRatingCount,
                        ratingScore = conversation.partnerRatingScore,
                        memberSince = conversation.partnerMemberSince,
                        anonymous = false,
                    ),
                )
            }
        } else {
            // The partner is shown before the block check runs, so the header is filled even if
            // that request then throws.
            uiState.update { oldState ->
                oldState.copy(
                    partner = Partner(
                        id = partnerId,
                        name = partnerName,
                        imageUrl = partnerImage,
                        isEidVerified = args.eidVerified ?: false,
                        ratingCount = args.ratingCount,
                        ratingScore = args.ratingScore,
                        memberSince = args.memberSince,
                        anonymous = args.anonymous ?: false,
                    ),
                )
            }
            // A missing item type or id is sent as an empty string.
            val userIsBlocked = messagingService.isUserBlocked(
                userId = userId,
                itemType = uiState.value.itemType ?: "",
                itemId = uiState.value.itemId ?: "",
            ).isBlocked
            uiState.update { oldState ->
                oldState.copy(
                    isPartnerBlocked = userIsBlocked,
                )
            }
        }
    }

    // Loads one page. Without moreData, the newest page replaces the list. With moreData, the page
    // older than the last loaded message is appended. Failures reach onError on the main thread.
    private fun getMessages(moreData: Boolean = false, onError: (Exception) -> Unit) {
        val conversationId = uiState.value.conversationId
        // With no conversation id there is nothing to load, so paging is switched off.
        if (conversationId == null) {
            uiState.update { oldState ->
                oldState.copy(canLoadMore = false)
            }
            return
        }
        var lastMessageTimestamp: Long? = null
        if (moreData && messageList.isNotEmpty()) {
            // One millisecond before the oldest loaded message, so a date of 5000 ms gives 4999. A
            // message without a date leaves this null, and the result then replaces the list
            // instead of being appended.
            lastMessageTimestamp = messageList.last().date?.time?.let { it - 1 }
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val messages =
                    conversationRepository.getMessages(userId, conversationId, lastMessageTimestamp)
                val mappedMessages = ArrayList(messages.messages.map { it.toMessageItem() })
                // A response of exactly 50 messages counts as a full page and allows another
                // request; fewer means the end was reached.
                uiState.update { oldState ->
                    oldState.copy(canLoadMore = mappedMessages.size == 50)
                }

                // Compose state is updated on the main thread
                withContext(Dispatchers.Main) {
                    messageList = if (lastMessageTimestamp == null) {
                        mappedMessages
                    } else {
                        // The older page goes after the current items, keeping the list newest
                        // first.
                        messageList + mappedMessages
                    }
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                AssertUtils.sendCriticalException(exception)
                withContext(Dispatchers.Main) {
                    onError(exception)
                }
                // Skips the read marking below when loading failed.
                return@launch
            }

            // Only the initial load marks the conversation as read
            if (!moreData) {
                setConversationAsRead()
            }
        }
    }

    // Held only in uiState until saveDraft writes it to the draft store.
    fun onAttachmentChange(attachmentUri: Uri?) {
        uiState.update { oldState ->
            oldState.copy(messageDraftAttachmentUri = attachmentUri)
        }
    }

    fun onInputChange(text: String) {
        uiState.update { oldState ->
            oldState.copy(
                messageDraft = text,
            )
        }
    }

    // Marks the failed reply as sending again, then resends its text and attachment through
    // sendMessage, which builds a fresh reply. With no pending reply, nothing is sent.
    fun resendMessage(contentResolver: ContentResolver, onError: (Exception) -> Unit) {
        uiState.update { oldState ->
            oldState.copy(
                reply = oldState.reply?.copy(
                    status = MessageStatus.SENDING.label,
                ),
            )
        }
        uiState.value.reply?.let { reply ->
            sendMessage(
                contentResolver = contentResolver,
                inputText = reply.text,
                attachmentUri = reply.attachment?.fileUri,
                onError = onError,
            )
        }
    }

    // Returns the parsed URI only when FileHelper confirms it exists; a null path or a missing
    // file gives null.
    private fun checkAttachmentUri(contentResolver: ContentResolver, filePath: String?): Uri? {
        if (filePath != null) {
            val uri = Uri.parse(filePath)
            if (FileHelper.isExist(contentResolver, uri)) {
                return uri
            }
        }
        return null
    }

    // Emits Success with the current list each time messageList is replaced, with Loading as the
    // value before the first emission. The upstream keeps running for 5 seconds after the last
    // collector stops, so brief gaps such as a configuration change do not restart it.
    @OptIn(ExperimentalCoroutinesApi::class)
    val conversationState: StateFlow<ConversationState<List<MessageItem>>> =
        snapshotFlow { messageList }.mapLatest { messages ->
            ConversationState.Success(messages)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = ConversationState.Loading,
        )

    // Does nothing without an item id. A missing type falls back to the brand default before
    // fetchAdState builds its key.
    private fun refreshAdState(itemId: String?, itemType: String?) {
        itemId?.let {
            viewModelScope.launch {
                fetchAdState(
                    itemId,
                    itemType ?: MessagingBrandConfig.defaultItemType,
                )
            }
        }
    }

    // Sends trimmed text and an optional attachment. The pending reply is shown at once with
    // status SENDING and is cleared on success. On failure it is set to ERROR and onError is
    // called on the main thread.
    fun sendMessage(
        contentResolver: ContentResolver,
        inputText: String,
        attachmentUri: Uri?,
        onError: (Exception) -> Unit,
    ) {
        // The item id and partner id are read now, on the calling thread, so changes made while
        // the send runs do not affect this message.
        val text = inputText.trim()
        val itemId = uiState.value.itemId
        val partnerId = partnerId
        val type = MessageType.TEXT
        // Resolved before launching. A null MIME type means the attachment is neither uploaded nor
        // sent, though the reply still shows it.
        val mimeType = attachmentUri?.let {
            MimeTypeHelper.getMimeType(
                contentResolver,
                it,
                locale = uiState.value.locale,
            )
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Immediately add replied message with status SENDING
                uiState.update { oldState ->
                    oldState.copy(
                        reply = createReplyMessage(
                            text = text,
                            messageType = type.label,
                            attachmentUri = attachmentUri,
                            contentType = mimeType,
                        ),
                    )
                }
                var documentAttachments: List<ConversationMessageAttachment>? = null
                // The upload goes to the URL and form fields from getUploadCredentials. The
                // message then refers to the file by the objectId from those same credentials.
                if (attachmentUri != null && mimeType != null) {
                    val uploadCredentials =
                        conversationRepository.getUploadCredentials(userId, mimeType)
                    uploadService.uploadFile(
                        url = uploadCredentials.uploadUrl,
                        map = uploadCredentials.toPartMap(),
                        object : RequestBody() {
                            override fun contentType(): MediaType? = mimeType.toMediaTypeOrNull()

                            // The stream is opened only when the body is written, so the file is
                            // read during the upload itself. If the resolver returns no stream,
                            // nothing is written.
                            override fun writeTo(sink: BufferedSink) {
                                contentResolver.openInputStream(attachmentUri)?.use {
                                    sink.writeAll(it.source())
                                }
                            }
                        },
                    )
                    documentAttachments = listOf(
                        ConversationMessageAttachment(
                            uploadCredentials.objectId,
                            uploadCredentials.contentType,
                        ),
                    )
                    // Lets getUrl map the uploaded object id to the local file.
                    cacheUrl(uploadCredentials.objectId, attachmentUri.toString())
                }
                // For an existing conversation, post into it and do not allow the server to create
                // a new one.
                if (uiState.value.conversationId != null) {
                    withTimeout(SEND_MESSAGE_TIMEOUT) {
                        conversationRepository.sendMessage(
                            userId = userId,
                            conversationId = uiState.value.conversationId!!,
                            text = text,
                            attachments = documentAttachments,
                            type = type.label,
                            allowCreateNewConversation = false,
                        )
                    }
                } else {
                    // With no conversation yet, both the item id and the partner id are needed to
                    // create one. If either is missing, no request is made and control goes on to
                    // clearing the reply.
                    if (itemId != null && partnerId != null) {
                        val ad = (uiState.value.adState as? ConversationAdState.Success)?.ad
                        // The ad type comes from a loaded ad; while the ad is loading or has
                        // failed, an empty string is sent.
                        val adType = ad?.adType.orEmpty()
                        withTimeout(SEND_MESSAGE_TIMEOUT) {
                            val itemPartnerId = partnerId

                            // The first message creates the conversation, which then goes on here
                            // under its new id.
                            sendMessageFirstContact(
                                viewModel = this@ConversationViewModel,
                                itemId = itemId,
                                itemType = adType,
                                partnerId = itemPartnerId,
                                text = text,
                                messageType = type.label,
                                attachments = Ref.ObjectRef<List<ConversationMessageAttachment>>().apply { element = documentAttachments },
                                ad = ad,
                            )
                        }
                    }
                }
                uiState.update { oldState ->
                    oldState.copy(reply = null)
                }
            } catch (exception: Exception) {
                // A timeout from withTimeout is also a CancellationException, but it is treated as
                // a send failure. Any other cancellation is rethrown, so the coroutine ends
                // without marking the reply as failed.
                if (exception is CancellationException && exception !is TimeoutCancellationException) {
                    throw exception
                }
                AssertUtils.sendCriticalException(exception)
                uiState.update { oldState ->
                    oldState.copy(
                        reply = oldState.reply?.copy(
                            status = MessageStatus.ERROR.label,
                        ),
                    )
                }
                withContext(Dispatchers.Main) {
                    onError(exception)
                }
            }
        }
    }

    // The attachment gets a random UUID object id mapped to the local URI, so the pending reply
    // can show its file before the upload returns the real object id. An unknown content type
    // becomes an empty string.
    private fun createReplyMessage(
        text: String,
        messageType: String,
        attachmentUri: Uri?,
        contentType: String?,
    ): MessageItem {
        val attachment = attachmentUri?.let {
            val objectId = UUID.randomUUID().toString()
            cacheUrl(objectId, attachmentUri.toString())
            MessageItemAttachment(objectId, contentType ?: "", attachmentUri)
        }
        return MessageItem(
            type = messageType,
            text = text,
            outgoing = true,
            status = MessageStatus.SENDING.label,
            attachment = attachment,
        )
    }

    // Fetches a download URL sized by maxWidth. Any failure other than cancellation is reported
    // and gives null.
    override suspend fun getAttachmentUrl(objectId: String, maxWidth: Int): String? {
        val downloadUrl = try {
            conversationRepository.getAttachmentUrl(userId, objectId, maxWidth).url
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            AssertUtils.sendCriticalException(exception)
            null
        }
        return downloadUrl
    }

    fun blockUser() = blockUser(true)

    fun unblockUser() = blockUser(false)

    // Uses the item-based call when no conversation exists and the partner-based one otherwise.
    // isPartnerBlocked changes only after the request returns. On failure the state is left as it
    // was and a failure event is tracked.
    private fun blockUser(blockUser: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                uiState.update { oldState ->
                    oldState.copy(
                        isPartnerBlocked = when {
                            blockUser -> {
                                if (uiState.value.conversationId == null) {
                                    messagingService.blockUser(
                                        userId = userId,
                                        itemType = uiState.value.itemType ?: "",
                                        itemId = uiState.value.itemId ?: "",
                                    )
                                } else {
                                    messagingService.blockUser(
                                        userId = userId,
                                        otherUserId = partnerId ?: "",
                                    )
                                }

                                true
                            }

                            else -> {
                                if (uiState.value.conversationId == null) {
                                    messagingService.unblockUser(
                                        userId = userId,
                                        itemType = uiState.value.itemType ?: "",
                                        itemId = uiState.value.itemId ?: "",
                                    )
                                } else {
                                    messagingService.unblockUser(
                                        userId = userId,
                                        otherUserId = partnerId ?: "",
                                    )
                                }

                                false
                            }
                        },
                    )
                }
                if (blockUser) {
                    track(TrackEvent.BlockUser(true))
                } else {
                    track(TrackEvent.BlockUser(false))
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                AssertUtils.sendCriticalException(exception)
                if (blockUser) {
                    track(TrackEvent.FailedToBlockUser)
                } else {
                    track(TrackEvent.FailedToUnblockUser)
                }
            }
        }
    }

    // Without a conversation id this returns at once, and neither callback is called.
    fun deleteConversation(onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        val conversationId =
            uiState.value.conversationId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                conversationRepository.deleteConversation(userId, conversationId)
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                AssertUtils.sendCriticalException(exception)
                track(TrackEvent.FailedToDeleteConversation)
                withContext(Dispatchers.Main) {
                    onError(exception)
                }
            }
        }
    }

    // Marks the conversation read, then clears its push notification. Failures are reported and
    // logged but not passed to the UI, and the notification is not cleared if the first call
    // fails.
    private fun setConversationAsRead() {
        val conversationId = uiState.value.conversationId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                messagingService.setConversationAsRead(userId, conversationId = conversationId)
                clearPushMessageUseCase(NotificationType.FINNBOX, conversationId, 4587458)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                AssertUtils.sendCriticalException(exception)
                Log.e(
                    "setConversationAsRead",
                    exception.message ?: "",
                )
            }
        }
    }

    // Also called from sendMessageFirstContact.
    fun track(trackEvent: TrackEvent) {
        trackingRepo.sendEvent(trackEvent)
    }

    // Only these two event names are handled; any other event is ignored. A read event expects
    // data shaped like {"message": {"id": ...}}, and a missing field is logged, not thrown.
    internal fun handleMessagingEvent(event: String, data: JSONObject) {
        if (event == "OWNER_MESSAGE_RECEIVED") {
            onMessageReceived()
        } else if (event == "PARTNER_READ_MESSAGE") {
            try {
                val message = data.getJSONObject("message")
                val id = message.getString("id")
                onMessageRead(id)
            } catch (exception: JSONException) {
                Log.e(
                    "webSocket",
                    "PARTNER_READ_MESSAGE: JSONObject failed: ${exception.message}",
                )
            }
        }
    }

    // Reloads the first page, which replaces the list and marks the conversation read again.
    // Failures are only logged.
    private fun onMessageReceived() {
        getMessages(
            onError = {
                Log.e(
                    "onMessageReceived",
                    "getMessages failed: ${it.message}",
                )
            },
        )
    }

    // Builds a new list so the state write notifies observers. Messages with a matching id get
    // partnerRead set; an unknown id leaves every item as it was.
    private fun onMessageRead(messageId: String) {
        val newMessageList = ArrayList(messageList.map {
            return@map if (it.id == messageId) {
                it.copy(partnerRead = true)
            } else {
                it
            }
        })
        messageList = newMessageList
    }

    // A later call with the same object id replaces the stored path.
    override fun cacheUrl(objectId: String, path: String) {
        urlCache[objectId] = path
    }

    override fun getUrl(objectId: String): String? = urlCache[objectId]

    // Reads the text and attachment before launching, then saves them under the conversation id,
    // or under the item id before a conversation exists. Skipped when neither id is set. Empty
    // values are saved too, replacing an earlier draft.
    fun saveDraft() {
        val draftId = getConversationDraftId()
        val draft: String? = uiState.value.messageDraft
        val uri = uiState.value.messageDraftAttachmentUri
        if (draftId.isNotNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val draftEntity = MessageDraftEntity(
                    id = draftId,
                    text = draft,
                    fileUri = uri?.toString(),
                )
                conversationRepository.setDraft(draftId, draftEntity)
            }
        }
    }

    // The conversation id wins over the item id. A draft saved before the first message is
    // therefore found under the item id only while no conversation id is set.
    private fun getConversationDraftId(): String? =
        uiState.value.conversationId ?: uiState.value.itemId

    // Maps a download id to the id of the message being downloaded. Because it is snapshot state,
    // Compose readers recompose when entries change.
    val downloadIdMap: SnapshotStateMap<Long, String> = mutableStateMapOf()

    fun setToDownloading(messageId: String, downloadId: Long) {
        downloadIdMap[downloadId] = messageId
    }

    // Removes the entry and returns true only when the id was tracked with a non-empty message id;
    // an unknown id returns false.
    fun setToDownloadCompleted(downloadId: Long): Boolean {
        return !downloadIdMap.remove(downloadId).isNullOrEmpty()
    }

    // Only triggers the fetch and discards its result here; isEidQuarantined reads from the
    // repository's status flow.
    fun fetchEidQuarantineState() {
        viewModelScope.launch {
            eidQuarantineRepository.getEidQuarantineStatus(userId)
        }
    }
}
