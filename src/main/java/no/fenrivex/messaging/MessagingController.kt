package no.fenrivex.messaging

import com.birkett.controllers.Controller
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository

/**
 * Keeps the real-time messaging connection and the unread counter running while the activity is
 * in the foreground.
 */
class MessagingController(
    private val unreadCounterManager: MessagingUnreadCounterManager,
    private val realTimeMessagingRepository: RealTimeMessagingRepository,
) : Controller() {

    override fun onResume() {
        realTimeMessagingRepository.connect()
        unreadCounterManager.start()
    }

    override fun onPause() {
        unreadCounterManager.stop()
        realTimeMessagingRepository.disconnect()
    }
}
