/*
 * Drives FCMMessagingService directly with data-only RemoteMessages and checks the outcome in
 * three places: Robolectric's shadow NotificationManager, the PushMessageRepository taken from the
 * Koin graph, and Backend.state. One test method runs the whole sequence in order. It logs in,
 * sends the pushes, then fires the notification's delete intent and finally its action intent.
 * Each later step reads notifications or stored rows that the earlier steps produced. Koin is
 * stopped after each test so the next one starts with a fresh graph.
 */
package no.fenrivex.android.notifications.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import backend.Backend
import com.oblera.nmp.AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.notifications.push.NotificationType
import no.fenrivex.android.notifications.push.PushMessageRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push: what Firebase hands FCMMessagingService on the device of Kari, logged in. */
@RunWith(RobolectricTestRunner::class)
class FCMMessagingServiceTest : AppTest() {

    /**
     * Stopping the global Koin context here lets the next test start its own app graph instead of
     * finding this one still running.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Builds a data-only push whose referenceId is derived from the title. For example,
     * push("PRICE_CHANGE", "1001", "Lavere pris") gets referenceId "ref-Lavere pris", which is the
     * value the stored-message check below compares against.
     */
    private fun push(type: String, userId: String, title: String) = RemoteMessage.Builder("sender@fcm.googleapis.com")
        .setData(
            mapOf(
                "type" to type, "userId" to userId, "title" to title, "body" to "Nå 150 000 kr",
                "referenceId" to "ref-$title", "trackingId" to "trk-1", "adId" to "4001",
            )
        ).build()

    /**
     * Finds a posted notification by its EXTRA_TITLE. Null means nothing with that title was
     * posted, which is how the push addressed to another user is shown to be dropped.
     */
    private fun posted(title: String): Notification? {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(manager).allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == title }
    }

    /** A price change and a generic push for the user show; one for another user doesn't; a saved search's hit below. */
    @Test
    fun pushesForTheLoggedInUserAreShown() {
        loggedIn()
        val service = Robolectric.buildService(FCMMessagingService::class.java).create().get()

        service.onMessageReceived(push("PRICE_CHANGE", "1002", "Til en annen"))
        service.onMessageReceived(push("PRICE_CHANGE", "1001", "Lavere pris"))
        service.onMessageReceived(push("GENERIC", "1001", "Nyhet"))

        // The pushes may be posted after onMessageReceived returns, so the test waits until both
        // expected notifications exist before inspecting them.
        assertTrue(waitFor { posted("Lavere pris") != null && posted("Nyhet") != null })
        // A price-change push is posted in the "pricechanged" notification group and keeps the
        // push body as its text.
        assertEquals("pricechanged", posted("Lavere pris")!!.group)
        assertEquals("Nå 150 000 kr", posted("Lavere pris")!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(posted("Til en annen") == null)

        // Swiping the price change away clears it from the stored push messages.
        val stored = { runBlocking { GlobalContext.get().get<PushMessageRepository>().getLatestUnseen(NotificationType.PRICECHANGED).first() } }
        assertEquals(listOf("ref-Lavere pris"), stored().map { it.referenceId })
        // The delete intent is the PendingIntent that fires when the notification is swiped away.
        // Sending it by hand must remove the matching stored row, which may happen only later,
        // hence the wait.
        posted("Lavere pris")!!.deleteIntent.send()
        assertTrue(waitFor { stored().isEmpty() })

        // In this test (one login a JVM): a saved search's hit, added to the default folder from its push.
        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").setData(
                mapOf(
                    "type" to "SAVED_SEARCH", "userId" to "1001", "title" to "Barnesykkel 16 tommer", "body" to "800 kr",
                    "referenceId" to "hit-3003", "trackingId" to "trk-2", "adId" to "3003", "savedSearchId" to "1",
                )
            ).build()
        )
        assertTrue(waitFor { posted("Barnesykkel 16 tommer") != null })
        // single() also asserts that the saved-search notification carries exactly one action.
        // Firing that action must add ad 3003 to favourite folder 1 in Backend.state.
        posted("Barnesykkel 16 tommer")!!.actions.single().actionIntent.send()
        assertTrue(waitFor { Backend.state.find("favoriteFolders", "id", "1")!!.path("adIds").any { it.asText() == "3003" } })
    }
}
