package no.fenrivex.android.notifications.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import no.fenrivex.authdata.SpidInfo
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

@RunWith(RobolectricTestRunner::class)
class FCMMessagingServiceTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun push(userId: String) = RemoteMessage.Builder("sender@fcm.googleapis.com")
        .setData(
            mapOf(
                "type" to "PRICE_CHANGE", "userId" to userId, "title" to "Lower price",
                "body" to "Now 800 kr", "referenceId" to "ref-1", "trackingId" to "trk-1", "adId" to "123",
            )
        ).build()

    private fun postedNotifications(): List<Notification> {
        val manager = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(manager).allNotifications
    }

    @Test
    fun aPriceChangePushForTheSignedInUserIsShownAsAPriceChangeNotification() {
        GlobalContext.get().get<SpidInfo>().setSpidInfoData(
            SpidInfo.SpidInfoBuilder().token("tok").tokenType("Bearer").finnUserId("42").spidUserId("s42").build()
        )
        val service = Robolectric.buildService(FCMMessagingService::class.java).create().get()

        service.onMessageReceived(push("42"))

        val deadline = System.currentTimeMillis() + 15_000
        while (postedNotifications().none { it.extras.getString(Notification.EXTRA_TITLE) == "Lower price" } &&
            System.currentTimeMillis() < deadline
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val single = postedNotifications().single { it.extras.getString(Notification.EXTRA_TITLE) == "Lower price" }
        assertEquals("pricechanged", single.group)
        assertEquals("Now 800 kr", single.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aPushForAnotherUserIsNotShown() {
        GlobalContext.get().get<SpidInfo>().setSpidInfoData(
            SpidInfo.SpidInfoBuilder().token("tok").tokenType("Bearer").finnUserId("42").spidUserId("s42").build()
        )
        val service = Robolectric.buildService(FCMMessagingService::class.java).create().get()

        service.onMessageReceived(push("7"))
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(postedNotifications().isEmpty())
    }
}
