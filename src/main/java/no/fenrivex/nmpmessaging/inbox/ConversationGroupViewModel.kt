/*
 * Shows the conversations inside one conversation group for a given item. It loads them in pages
 * from the messaging service and keeps them in step with real-time events. The current list lives
 * in the Compose state conversationItems, and each change is republished through
 * _conversationGroupState as a ResultState built by createSuccessResult, which reads
 * conversationItems and canLoadMore at the moment it is called. Until getConversationGroup has set
 * conversationGroup, pages fetched by getConversationItems are mapped with a null ad. Deletion
 * goes through deleteConversations, which removes items one at a time and updates the selection
 * and the published state after each removal.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.conversation.ConversationGroupArgs
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.nmpmessaging.mapper.AdMapper
import no.fenrivex.nmpmessaging.masterdetail.MessagingMasterDetailManager
import org.json.JSONObject

class ConversationGroupViewModel(
    internal val conversationRepository: ConversationRepository,
    private val messagingService: MessagingInboxService,
    userInfoProvider: UserInfoProvider,
    private val trackingRepo: TrackingRepo,
    private val args: ConversationGroupArgs,
    private val messagingMasterDetailManager: MessagingMasterDetailManager,
    private val realTimeMessagingRepository: RealTimeMessagingRepository
) : ViewModel(), ConversationDeleteHandler {

    internal val userId = userInfoProvider.userId.orEmpty()
    val selectionState = SelectionState()

    var conversationGroup by mutableStateOf<MultiConversationItem?>(null)

    internal var conversationItems by mutableStateOf(listOf<ConversationItem>())

    internal val _conversationGroupState =
        MutableStateFlow<ResultState<List<ConversationItem>>>(
            ResultState.Loading
        )
    val conversationGroupState: StateFlow<ResultState<List<ConversationItem>>> = _conversationGroupState

    /**
     * Starts true and is reset only by getConversationGroup and by paged loads, so a refresh of
     * the first page keeps whatever the last page decided.
     */
    private var canLoadMore = true

    var listState = LazyListState()

    init {
        viewModelScope.launch {
            // Each pair is destructured into the event name and its payload; the handler only
            // updates state or starts coroutines, so it returns before the next event is
            // collected.
            realTimeMessagingRepository.events.collectLatest { (event, data) ->
                handleMessagingEvent(event, data)
            }
        }
    }

    internal fun handleMessagingEvent(event: String, data: JSONObject) {
        // Event names not listed here are ignored.
        when (event) {
            "OWNER_READ_MESSAGE" -> handleMessageReadEvent(data)
            "OWNER_CONVERSATION_DELETED" -> handleConversationDeletedEvent(data)
            "OWNER_MESSAGE_SENT" -> handleMessageSentEvent()
            "OWNER_MESSAGE_RECEIVED" -> handleMessageReceivedEvent()
            else -> Unit
        }
    }

    private fun handleConversationDeletedEvent(data: JSONObject) {
        val conversationId = data.optString("conversationId", "")
        // The conversation is removed locally first so the list changes at once, before the
        // first-page refetch below returns.
        conversationItems = conversationItems.filter {
            it.id != conversationId
        }
        viewModelScope.launch { _conversationGroupState.emit(createSuccessResult()) }
        getConversationItems()
    }

    private fun handleMessageReceivedEvent() {
        getConversationItems()
    }

    private fun handleMessageSentEvent() {
        // A sent message triggers a reload only in the master-detail layout.
        if (messagingMasterDetailManager.useMasterDetails()) {
            getConversationItems()
        }
    }

    private fun handleMessageReadEvent(data: JSONObject) {
        viewModelScope.launch {
            // Only the matching conversation gets its unread count set to zero; copy keeps all its
            // other fields, and the when covers both item subtypes.
            conversationItems = conversationItems.map { item ->
                if (item.id == data.getString("conversationId")) {
                    when (item) {
                        is SingleConversationItem -> item.copy(unreadCount = 0)
                        is MultiConversationItem -> item.copy(unreadCount = 0)
                    }
                } else item
            }
            _conversationGroupState.emit(createSuccessResult())
        }
    }

    fun getConversationGroup() {
        viewModelScope.launch(Dispatchers.IO) {
            var loadMoreException: Exception? = null
            try {
                // Requests page 1 at offset 0 for this item; map is used only for its side
                // effects, so if several groups come back, the last one sets the items and the
                // group.
                messagingService.getConversationGroups(userId,1,0,PAGE_SIZE, args.itemId, args.itemType).orEmpty().map {
                    val conversationGroup = toMultiConversationItem(it, AdMapper.toAd(it.basis.itemInfo))
                    conversationItems = conversationGroup.singleConversationItems
                    // Only a full page of PAGE_SIZE items allows paging; here 20 items allow it
                    // and 19 do not. Each later page sets canLoadMore again in the same way.
                    canLoadMore = conversationItems.size == PAGE_SIZE
                    _conversationGroupState.emit(createSuccessResult())
                    this@ConversationGroupViewModel.conversationGroup = conversationGroup
                }
            } catch (e: Exception) {
                loadMoreException = e
            }
            // An error is shown as Error only when nothing is loaded; otherwise the list stays
            // visible with the exception attached to a Success.
            loadMoreException?.run {
                if (conversationItems.isEmpty()) {
                    _conversationGroupState.emit(ResultState.Error(this))
                } else {
                    _conversationGroupState.emit(createSuccessResult(false, this))
                }
            }
        }
    }

    fun getMoreConversationItems(item: ConversationItem) {
        // Paging starts only when the item being shown is the last one in the list and the
        // previous page was full.
        if (canLoadMore && item == conversationItems.lastOrNull()) {
            getConversationItems(moreData = true)
        }
    }

    fun retryGetMessages() {
        viewModelScope.launch {
            _conversationGroupState.emit(ResultState.Loading)
        }
        getConversationItems()
    }

    fun onPullToRefresh() {
        viewModelScope.launch {
            _conversationGroupState.emit(ResultState.Loading)
            // With the old list cleared, the merge in getConversationItems keeps only the fresh
            // page.
            conversationItems = emptyList()
        }
        getConversationItems()
    }

    private fun getConversationItems(moreData: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val items = messagingService.getConversationGroupData(
                    userId = userId,
                    itemType = args.itemType,
                    itemId = args.itemId,
                    limit = PAGE_SIZE,
                    offset = if (moreData) conversationItems.size else 0
                ).orEmpty().map {
                    toSingleConversationItem(conversationGroup?.ad, it)
                }
                withContext(Dispatchers.Main) {
                    // A paged load appends, while a first-page load puts fresh items before old
                    // ones; distinctBy keeps the first copy, so old [A,B] plus fresh [A',C]
                    // becomes [A',C,B].
                    conversationItems = (if (moreData) {
                        canLoadMore = items.size == PAGE_SIZE
                        (conversationItems + items)
                    } else items + conversationItems).distinctBy { it.id }
                }
                _conversationGroupState.emit(createSuccessResult())
            } catch (e: Exception) {
                // Failures after items are loaded are attached to a Success result so the list stays visible.
                if (conversationItems.isEmpty()) {
                    _conversationGroupState.emit(ResultState.Error(e))
                } else {
                    _conversationGroupState.emit(createSuccessResult(loadMoreException = e))
                }
            }
        }
    }

    companion object {
        /**
         * Serves both as the request limit and as the full-page test that decides canLoadMore.
         */
        const val PAGE_SIZE = 20
    }

    fun deleteSelectedItems(onSuccess: () -> Unit, onError: (e: Exception) -> Unit) {
        // Deletes the selected conversations in reverse order of their selection; the selection
        // mode is cancelled only after every delete has succeeded.
        deleteConversations(selectionState.conversations.reversed(), {
            selectionState.cancelSelectionMode()
            onSuccess()
        }) {
            onError(it)
        }
    }

    override fun deleteConversations(
        conversations: List<ConversationItem>,
        onSuccess: () -> Unit,
        onError: (e: Exception) -> Unit
    ) {
        // Sets the deletion flag to the current selection mode before any network call is made.
        _conversationGroupState.value = createSuccessResult(selectionState.selectionMode)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                conversations.forEach {
                    if (it is SingleConversationItem) {
                        // Only single conversations are deleted on the server, but every item,
                        // multi ones included, is removed from the local list.
                        conversationRepository.deleteConversation(userId, it.id)
                    }
                    if (selectionState.selectionMode) {
                        // Toggling deselects the item, so conversationCount falls with each
                        // deletion; with three selected items the flag goes true, true, then
                        // false.
                        selectionState.toggleSelection(it)
                    }
                    conversationItems = conversationItems.filter { conversation ->
                        conversation.id != it.id
                    }
                    _conversationGroupState.value = createSuccessResult(selectionState.conversationCount > 0)
                }
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } catch (e: Exception) {
                // On failure the deletion flag is cleared, and conversations already deleted stay
                // out of the list.
                _conversationGroupState.value = createSuccessResult()
                AssertUtils.sendCriticalException(e)
                track(TrackEvent.FailedToDeleteConversation)
                withContext(Dispatchers.Main){
                    onError(e)
                }
            }
        }
    }

    /**
     * Each result snapshots the list without duplicate ids, and hasMoreItems mirrors canLoadMore.
     */
    private fun createSuccessResult(
        isDeletionInProgress: Boolean = false,
        loadMoreException: Throwable? = null
    ): ResultState.Success<List<ConversationItem>> = ResultState.Success(
        items = conversationItems.distinctBy { it.id },
        hasMoreItems = canLoadMore,
        loadMoreException = loadMoreException,
        isDeletionInProgress = isDeletionInProgress
    )

    fun track(trackEvent: TrackEvent) {
        trackingRepo.sendEvent(trackEvent)
    }
}
