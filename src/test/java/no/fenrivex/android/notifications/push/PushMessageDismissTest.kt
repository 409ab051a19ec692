/*
 * Exercises stored push messages through the PushMessageRepository resolved from Koin. It covers
 * insertion and read-back by type, and clearing through NotificationDismissReceiver with intents
 * built by NotificationsController. It also covers ClearPushMessageUseCase, which cancels a posted
 * notification and drops its row. Rows come from the row helper, and every check compares the
 * first emission of getLatestUnseen. Unlike the other classes here, this one does not extend
 * AppTest.
 */
package no.fenrivex.android.notifications.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.fenrivex.android.notifications.NotificationsController
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageDismissTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the Koin lookup happens when a test body first uses the repository rather than when
     * the class is constructed.
     */
    private val repository by lazy { GlobalContext.get().get<PushMessageRepository>() }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Only the id, type and timestamp vary. The title and body are derived from the id; for
     * example, row("a", ...) gives "Title a", which the read-back test checks on the mapped
     * PushMessage.
     */
    private fun row(id: String, type: NotificationType, timestamp: Long) = PushMessageDb(
        referenceId = id, adId = "123", actionUrl = null, trackingId = "trk-$id", timestamp = timestamp,
        title = "Title $id", body = "Body $id", caption = null, footer = null, imageLabel = null,
        strikethroughImageLabel = null, richBody = null, imageUrl = null, notificationType = type,
    )

    /**
     * Takes only the first emission of the flow, a snapshot of the unseen rows of that type at
     * this moment.
     */
    private fun unseen(type: NotificationType) = runBlocking { repository.getLatestUnseen(type).first() }

    /**
     * Clearing may finish after onReceive returns. This polls every 50 ms for up to 5 s, then
     * asserts anyway, so a mismatch fails with the actual list.
     */
    private fun awaitUnseen(type: NotificationType, expected: List<String>) {
        val deadline = System.currentTimeMillis() + 5_000
        while (unseen(type).map { it.referenceId } != expected && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(expected, unseen(type).map { it.referenceId })
    }

    @Test
    fun storedMessagesReadBackByTypeOldestFirst() {
        // Rows are inserted out of time order, with a row of another type among them. The expected
        // read-back is a (1000) before b (2000), with s (SAVEDSEARCH) left out.
        runBlocking {
            repository.insert(row("b", NotificationType.PRICECHANGED, 2000))
            repository.insert(row("a", NotificationType.PRICECHANGED, 1000))
            repository.insert(row("s", NotificationType.SAVEDSEARCH, 1500))
        }

        val priceChanges = unseen(NotificationType.PRICECHANGED)
        assertEquals(listOf("a", "b"), priceChanges.map { it.referenceId })
        // A PRICECHANGED row maps to PushMessage.PriceChange, with the title under ui and adId
        // kept on the message itself.
        val first = priceChanges.first() as PushMessage.PriceChange
        assertEquals("Title a", first.ui.title)
        assertEquals("123", first.adId)
    }

    @Test
    fun swipingAwayOneNotificationOrTheGroupClearsTheStoredMessages() {
        runBlocking {
            // Timestamps come from the index, giving p1=0, p2=1 and p3=2. This fixes the expected
            // order after each removal.
            listOf("p1", "p2", "p3").forEachIndexed { i, id -> repository.insert(row(id, NotificationType.PRICECHANGED, i.toLong())) }
        }
        val receiver = NotificationDismissReceiver()

        // The single-notification extra names one reference id, so only p2 goes and p1 and p3
        // stay.
        receiver.onReceive(context, Intent(context, NotificationDismissReceiver::class.java).also {
            NotificationsController.addClearSingleNotification(it, "p2", NotificationType.PRICECHANGED)
        })
        awaitUnseen(NotificationType.PRICECHANGED, listOf("p1", "p3"))

        // The list variant removes only the ids it names, here p3, leaving p1.
        receiver.onReceive(context, Intent(context, NotificationDismissReceiver::class.java).also {
            NotificationsController.addClearNotifications(it, NotificationType.PRICECHANGED, listOf("p3"))
        })
        awaitUnseen(NotificationType.PRICECHANGED, listOf("p1"))

        // The clear-all variant removes every remaining row of the type.
        receiver.onReceive(context, Intent(context, NotificationDismissReceiver::class.java).also {
            NotificationsController.addClearAllNotifications(it, NotificationType.PRICECHANGED)
        })
        awaitUnseen(NotificationType.PRICECHANGED, emptyList())
    }

    @Test
    fun openingANotificationCancelsItAndClearsItsStoredMessage() {
        val manager = context.getSystemService(NotificationManager::class.java)
        // A channel must exist for notify to post on Android 8 and later. The tag "p1" and the id
        // used in notify are the same pair passed to the use case below.
        manager.createNotificationChannel(NotificationChannel("test", "test", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify("p1", 4587454, NotificationCompat.Builder(context, "test").setSmallIcon(android.R.drawable.star_on).build())
        runBlocking { repository.insert(row("p1", NotificationType.PRICECHANGED, 1)) }

        // The use case is invoked as a function with type, reference id and notification id. Both
        // effects are checked right after it returns, without waiting.
        runBlocking { GlobalContext.get().get<ClearPushMessageUseCase>()(NotificationType.PRICECHANGED, "p1", 4587454) }

        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        assertEquals(emptyList<String>(), unseen(NotificationType.PRICECHANGED).map { it.referenceId })
    }
}
