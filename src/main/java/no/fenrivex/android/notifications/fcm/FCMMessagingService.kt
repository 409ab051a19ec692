/*
 * Firebase messaging entry point that passes each message with a non-empty data map to a
 * PushMessageController built with a themed context and Koin dependencies. Processing is timed,
 * and runs over a second are logged. Companion counters shared by all instances track creations
 * and messages. Deleted messages trigger the same unregister-or-clear path that the controller can
 * invoke through its lambda.
 */
package no.fenrivex.android.notifications.fcm

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import androidx.appcompat.view.ContextThemeWrapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.oblera.nmp.android.log.NmpLog
import java.util.concurrent.atomic.AtomicInteger
import no.fenrivex.android.notifications.push.PushMessageController
import no.fenrivex.android.notifications.push.notificationtypes.NotificationResolver
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.dna.R
import no.fenrivex.fcm.data.FCMDeviceHandler
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class FCMMessagingService : FirebaseMessagingService(), KoinComponent {

    private val spidInfo: SpidInfo by inject()
    private val deviceHandler: FCMDeviceHandler by inject()

    /**
     * Built when the service object is constructed, resolving its dependencies eagerly through
     * get, unlike the lazily injected fields above.
     */
    private val pushMessageController: PushMessageController = PushMessageController(
        ContextThemeWrapper(this, R.style.Theme_NMP),
        notificationResolver = get<NotificationResolver>(),
        spidInfo = get<SpidInfo>(),
        refreshDeviceIdWithBackend = { refreshDeviceIdWithBackend() },
        assertUtils = get<IAssertUtils>()
    )

    override fun onCreate() {
        super.onCreate()

        // getAndIncrement returns the old value, so logging fires at counts 0, 10, 20 and so on.
        // The logged value is read after the increment, such as 1 or 11.
        val count = instantiations.getAndIncrement()
        if (count % 10 == 0) {
            NmpLog.i(this, "Instantiation count: %d", instantiations.get())
        }
    }

    @WorkerThread
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val count = receivedMessages.getAndIncrement()
        if (count % 10 == 0) {
            NmpLog.i(
                this,
                "Messages received: " + receivedMessages.get() + " type: " + remoteMessage.data["type"].toString()
            )
        }

        val time = System.currentTimeMillis()
        // Messages whose data map is empty are counted and timed but never handled.
        if (remoteMessage.data.isNotEmpty()) {
            executeCommand(remoteMessage)
        }
        val duration = System.currentTimeMillis() - time
        // Log messages whose processing took longer than a second.
        if (duration > 1000L) {
            NmpLog.i(
                this,
                "Processing notification took too long! (duration: %dms, message count: %d)",
                duration, receivedMessages.get()
            )
        }
    }

    @WorkerThread
    override fun onNewToken(newToken: String) {
        NmpLog.i(this, "Received new token")
        deviceHandler.onTokenRefresh(newToken)
    }

    @WorkerThread
    override fun onDeletedMessages() {
        refreshDeviceIdWithBackend()
    }

    @SuppressLint("RxLeakedSubscription", "CheckResult")
    internal fun refreshDeviceIdWithBackend() {
        val auth = spidInfo.authenticationHeader.orElse(null) // We unregister the token here.
        if (auth != null) {
            // The returned Disposable is discarded, and errors are only logged.
            deviceHandler.unregisterDevice(auth).subscribe({}, { NmpLog.e(this, "Could not unregister device", it) })
        } else {
            deviceHandler.clearToken()
        }
    }

    /**
     * Serializes handlePushMessage calls on this instance across worker threads.
     */
    @Synchronized
    private fun executeCommand(remoteMessage: RemoteMessage): Unit = pushMessageController.handlePushMessage(remoteMessage)

    public companion object {
        public  const val LEGACY_GCM_USERID: String = "userid"
        private val receivedMessages = AtomicInteger()
        private val instantiations = AtomicInteger()
    }
}
