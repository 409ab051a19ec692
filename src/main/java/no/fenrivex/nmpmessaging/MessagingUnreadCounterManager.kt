package no.fenrivex.nmpmessaging

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.data.MessagingRealTimeEvent
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.services.MessagingService

/**
 * Keeps the number of unread messages for the messages tab badge. The count is fetched on
 * refresh and again whenever a real-time event says it changed.
 */
class MessagingUnreadCounterManager(
    private val userInfoProvider: UserInfoProvider,
    private val messagingService: MessagingService,
    private val realTimeMessagingRepository: RealTimeMessagingRepository,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val unreadCount: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private var eventsJob: Job? = null

    val count: Observable<Int>
        get() = unreadCount.distinctUntilChanged()

    fun start() {
        if (eventsJob?.isActive == true) return
        eventsJob = scope.launch {
            realTimeMessagingRepository.events.collect { (event, _) ->
                when (event) {
                    MessagingRealTimeEvent.UNREAD_MESSAGE_COUNT_CHANGED,
                    MessagingRealTimeEvent.OWNER_MESSAGE_RECEIVED,
                    MessagingRealTimeEvent.OWNER_READ_MESSAGE,
                    MessagingRealTimeEvent.OWNER_CONVERSATION_DELETED,
                    -> refresh()
                }
            }
        }
        refresh()
    }

    fun stop() {
        eventsJob?.cancel()
        eventsJob = null
    }

    /**
     * A logged-out user has no unread messages.
     */
    fun refresh() {
        val userId = userInfoProvider.userId
        if (!userInfoProvider.isLoggedIn || userId == null) {
            unreadCount.onNext(0)
            return
        }
        scope.launch {
            try {
                unreadCount.onNext(messagingService.getUnreadMessageCount(userId).unreadMessageCount)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                AssertUtils.sendException(exception)
            }
        }
    }
}
