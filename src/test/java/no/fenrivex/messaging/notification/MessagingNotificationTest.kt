package no.fenrivex.messaging.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Single
import java.lang.reflect.Proxy
import no.fenrivex.android.notifications.fcm.FCMMessagingService
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingNotificationTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aNewMessagePushShowsTheConversationWithAnInlineReply() {
        val conversations = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MessagingConversationService::class.java)) { _, method, _ ->
            if (method.name == "getConversationRx") Single.just(ConversationResult(id = "conv-1", unseenCounter = 1))
            else throw UnsupportedOperationException(method.name)
        } as MessagingConversationService
        loadKoinModules(module { single<MessagingConversationService> { conversations } })
        GlobalContext.get().get<SpidInfo>().setSpidInfoData(
            SpidInfo.SpidInfoBuilder().token("tok").tokenType("Bearer").finnUserId("42").spidUserId("s42").build()
        )
        val service = Robolectric.buildService(FCMMessagingService::class.java).create().get()

        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").setData(
                mapOf(
                    "type" to "INBOX", "userId" to "42", "title" to "Sofa", "body" to "Is it available?",
                    "richBody" to "Kari: Is it available?", "referenceId" to "msg-1", "trackingId" to "trk-1", "conversationId" to "conv-1",
                )
            ).build()
        )

        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        fun single(): Notification? = shadowOf(manager).activeNotifications.firstOrNull { it.tag == "conv-1" }?.notification
        val deadline = System.currentTimeMillis() + 15_000
        while (single() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val notification = single()!!
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)!!
        assertEquals("Is it available?", style.messages.single().text.toString())
        assertEquals("Kari", style.messages.single().person?.name.toString())
        assertEquals(1, notification.actions.single().remoteInputs.size)
    }
}
