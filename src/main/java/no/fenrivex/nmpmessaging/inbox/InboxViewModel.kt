/*
 * Keeps the inbox's conversation list for a Compose screen and publishes it as a ResultState flow.
 * Pages of conversation groups come from the inbox service, and each group is mapped to a single
 * or multi conversation item. Pages are merged and de-duplicated by id. Real-time events either
 * start a reload or edit the list in place, such as clearing an unread count or dropping a deleted
 * conversation. Fetches and deletions run on the IO dispatcher under one mutex so their writes to
 * the list cannot interleave, and each successful change is published as a fresh Success snapshot.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.eid.MessagingEidQuarantineRepository
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.nmpmessaging.mapper.AdMapper
import no.fenrivex.nmpmessaging.masterdetail.MessagingMasterDetailManager
import org.json.JSONObject

class InboxViewModel(
    private val conversationRepository: ConversationRepository,
    private val messagingService: MessagingInboxService,
    private val userInfoProvider: UserInfoProvider,
    private val trackingRepo: TrackingRepo,
    private val messagingMasterDetailManager: MessagingMasterDetailManager,
    private val realTimeMessagingRepository: RealTimeMessagingRepository,
    private val eidQuarantineRepository: MessagingEidQuarantineRepository,
) : ViewModel(), ConversationDeleteHandler {
    companion object {
        /**
         * Serves as the page length for load-more, the smallest reload size, and the number of
         * conversations requested for each group.
         */
        const val PAGE_SIZE = 20
    }

    val selectionState = SelectionState()

    /**
     * The backing list from which every Success snapshot is built; it is written both from IO
     * coroutines and from coroutines on viewModelScope's default dispatcher.
     */
    private var conversationItems by mutableStateOf<List<ConversationItem>>(emptyList())

    /**
     * Stays Loading until the first fetch succeeds or fails.
     */
    private val _conversationItemsState: MutableStateFlow<ResultState<List<ConversationItem>>> =
        MutableStateFlow(ResultState.Loading)
    val conversationItemsState: StateFlow<ResultState<List<ConversationItem>>> = _conversationItemsState

    /**
     * Set after each successful fetch to whether the service returned a full page;
     * getMoreConversationItems checks it and it is published as hasMoreItems.
     */
    private var canLoadMore = true

    /**
     * Shared by fetches and deletions so that neither overwrites the other's result in
     * conversationItems.
     */
    private val listMutex = Mutex()

    /**
     * A null status counts as not quarantined; WhileSubscribed(0) stops the upstream as soon as
     * the last collector leaves.
     */
    val isEidQuarantined =
        eidQuarantineRepository.eidQuarantineStatusFlow
            .map { it?.eidQuarantined ?: false }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(0),
                false,
            )

    var listState = LazyListState()

    val userId: String
        get() = userInfoProvider.userId.orEmpty()

    init {
        viewModelScope.launch {
            // The handlers do not suspend and only start other coroutines, so collectLatest does
            // not cancel the loads they launch.
            realTimeMessagingRepository.events.collectLatest { eventPair ->
                handleMessagingEvent(eventPair.first, eventPair.second)
            }
        }
    }

    fun fetchEidQuarantineState() {
        viewModelScope.launch {
            // The returned value is not used here.
            eidQuarantineRepository.getEidQuarantineStatus(userId)
        }
    }

    private fun handleMessagingEvent(
        event: String,
        data: JSONObject,
    ) {
        // Event names not listed here are ignored.
        when (event) {
            "OWNER_MESSAGE_RECEIVED" -> {
                handleMessageReceivedEvent()
            }

            "OWNER_MESSAGE_SENT" -> {
                handleMessageSentEvent()
            }

            "OWNER_READ_MESSAGE" -> {
                handleMessageReadEvent(data)
            }

            "OWNER_CONVERSATION_DELETED" -> {
                handleConversationDeletedEvent(data)
            }
        }
    }

    private fun handleConversationDeletedEvent(data: JSONObject) {
        val id = data.optString("conversationId", "")
        // The conversation is removed locally so the screen drops it at once, and the reload below
        // then brings the list in line with the server.
        conversationItems = conversationItems.filter { it.id != id }
        viewModelScope.launch {
            _conversationItemsState.emit(createSuccessResult())
        }
        getConversationItems()
    }

    private fun handleMessageReceivedEvent() {
        getConversationItems()
    }

    private fun handleMessageSentEvent() {
        // A sent message refreshes the inbox only when the master-detail layout is in use.
        if (messagingMasterDetailManager.useMasterDetails()) {
            getConversationItems()
        }
    }

    private fun handleMessageReadEvent(data: JSONObject) {
        viewModelScope.launch {
            conversationItems =
                conversationItems.map { conversationItem ->
                    if (conversationItem.id ==
                        data.getString("conversationId")
                    ) {
                        // Only the conversation named in the event gets unreadCount 0; each
                        // subtype is copied separately because copy is defined per subtype.
                        when (conversationItem) {
                            is SingleConversationItem ->
                                conversationItem.copy(
                                    unreadCount = 0,
                                )
                            is MultiConversationItem ->
                                conversationItem.copy(
                                    unreadCount = 0,
                                )
                        }
                    } else {
                        conversationItem
                    }
                }
            _conversationItemsState.emit(createSuccessResult())
        }
    }

    fun getConversationItems(moreData: Boolean = false) {
        // This is captured on the caller's thread before launching, so the check inside the lock
        // can tell whether the list changed while this request waited.
        val shownCount = conversationItems.size
        viewModelScope.launch(Dispatchers.IO) {
            listMutex.withLock {
            // A load-more queued behind another change of the list is dropped, so the next page
            // is not fetched twice or ahead of the user.
            if (moreData && conversationItems.size != shownCount) return@withLock
            try {
                // Example: with 40 items shown, load-more asks for offset 40 and limit 20, while a
                // reload asks for offset 0 and limit 40.
                val offset = if (moreData) conversationItems.size else 0
                // A reload fetches at least as many items as are currently shown
                val limit = if (moreData) PAGE_SIZE else maxOf(conversationItems.size, PAGE_SIZE)
                val conversationGroups =
                    messagingService.getConversationGroups(
                        userId = userId,
                        limit = limit,
                        offset = offset,
                        numberOfConversationsInGroup = PAGE_SIZE,
                    ).orEmpty()
                val items =
                    conversationGroups.map {
                        val ad = AdMapper.toAd(it.basis.itemInfo)
                        // A group with exactly one conversation becomes a single item; any other
                        // count becomes a multi item.
                        if (it.conversations.size == 1) {
                            toSingleConversationItem(ad, it.conversations.first())
                        } else {
                            toMultiConversationItem(it, ad)
                        }
                    }
                // With limit 20, a result of 20 groups means more may follow, while 13 groups
                // means the end was reached.
                canLoadMore = items.size == limit
                conversationItems =
                    (if (moreData) conversationItems + items else items).distinctBy {
                        it.id
                    }
                _conversationItemsState.emit(createSuccessResult())
            } catch (e: Exception) {
                // Rethrows when the coroutine was cancelled, so cancellation is not reported or
                // tracked as a load failure.
                ensureActive()
                AssertUtils.sendCriticalException(e)

                // Error is shown only when there is nothing to show. A failed reload with items
                // present keeps the old list and emits nothing, and a failed load-more keeps the
                // list with the exception attached.
                if (conversationItems.isEmpty()) {
                    track(TrackEvent.FailedToLoadMessages)
                    _conversationItemsState.emit(ResultState.Error(e))
                } else if (moreData) {
                    track(TrackEvent.FailedToLoadMoreMessages)
                    _conversationItemsState.emit(createSuccessResult(e))
                }
            }
            }
        }
    }

    fun getMoreConversationItems(item: ConversationItem) {
        // Paging starts only when the item passed in is the current last element, which stops
        // repeated calls for earlier rows.
        if (canLoadMore && item == conversationItems.last()) {
            getConversationItems(true)
        }
    }

    fun deleteSelected(onError: (Exception) -> Unit) {
        deleteConversations(
            conversations = selectionState.conversations,
            onSuccess = {
                selectionState.cancelSelectionMode()
            },
            onError = onError,
        )
    }

    override fun deleteConversations(
        conversations: List<ConversationItem>,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            listMutex.withLock {
            try {
                // Inside the filter, each selected item is deleted through the repository and then
                // dropped. If any call throws, the assignment never happens, so conversationItems
                // stays as it was even though earlier calls have already run.
                conversationItems =
                    conversationItems.filter {
                        // Matching uses equality with the passed objects, not the id alone.
                        if (conversations.contains(it)) {
                            when (it) {
                                is SingleConversationItem ->
                                    conversationRepository.deleteConversation(
                                        userId = userId,
                                        conversationId = it.id,
                                    )
                                is MultiConversationItem ->
                                    it.ad?.let { ad ->
                                        conversationRepository.deleteConversationGroup(
                                            userId = userId,
                                            adId = ad.adId,
                                            adType = ad.adType,
                                            lastInteraction = it.lastInteraction?.toEpochMilliseconds(),
                                        )
                                    }
                            }
                            false
                        } else {
                            true
                        }
                    }
                // Setting value directly gives the same result as emit on a MutableStateFlow.
                _conversationItemsState.value = createSuccessResult()
                // Both callbacks run on the main thread, after the list and the state have been
                // updated or the error recorded.
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } catch (e: Exception) {
                ensureActive()
                AssertUtils.sendCriticalException(e)
                track(TrackEvent.FailedToDeleteConversation)
                withContext(Dispatchers.Main) {
                    onError(e)
                }
            }
            }
        }
    }

    private fun createSuccessResult(loadMoreException: Throwable? = null) =
        ResultState.Success(
            items = conversationItems.distinctBy { it.id },
            hasMoreItems = canLoadMore,
            loadMoreException = loadMoreException,
            false,
        )

    fun track(trackEvent: TrackEvent) {
        trackingRepo.sendEvent(trackEvent)
    }

    fun retryGetMessages() {
        viewModelScope.launch {
            // Loading is shown first, and the fetch launched below then replaces it with Success
            // or Error.
            _conversationItemsState.emit(ResultState.Loading)
        }
        getConversationItems()
    }

    fun onPullToRefresh() {
        viewModelScope.launch {
            _conversationItemsState.emit(ResultState.Loading)
            // Once the list is empty, the reload asks for PAGE_SIZE items, and a failure gives the
            // Error state instead of keeping old items.
            conversationItems = emptyList()
        }
        getConversationItems()
    }
}
