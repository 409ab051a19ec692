/*
 * Sends a new-message push through FCMMessagingService, answers it with the notification's inline
 * reply action, then deletes the conversation from the inbox's selection mode. Results are read
 * from two places. One is the shadow NotificationManager, where the notification is tagged with
 * the push's conversationId. The other is the conversation records in Backend.state, reached
 * through the messages helper.
 */
package no.fenrivex.messaging

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.core.app.RemoteInput
import backend.Backend
import com.google.firebase.messaging.RemoteMessage
import com.oblera.nmp.AppTest
import no.fenrivex.android.notifications.fcm.FCMMessagingService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Messaging for Kari, logged in, with the conversations the stand-in holds for her. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Assumes the conversation exists; otherwise the !! fails the test.
     */
    private fun messages(conversation: String) = Backend.state.find("conversations", "id", conversation)!!.path("messages")

    /** Firebase hands the service a new-message push; the user answers from the notification, then deletes the conversation. */
    @Test
    fun aNewMessagePushTakesAnInlineReplyToTheConversation() {
        val activity = loggedIn().get()
        val service = Robolectric.buildService(FCMMessagingService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").setData(
                mapOf(
                    "type" to "INBOX", "userId" to "1001", "title" to "Sykkel, Trek FX 3", "body" to "Ja, den er det.",
                    "richBody" to "Ola: Ja, den er det.", "referenceId" to "m2", "trackingId" to "trk-1", "conversationId" to "c1",
                )
            ).build()
        )
        val manager = activity.getSystemService(NotificationManager::class.java)
        // Looks up by tag "c1", the conversationId carried in the push above.
        fun posted() = shadowOf(manager).activeNotifications.firstOrNull { it.tag == "c1" }
        assertTrue(waitFor { posted() != null })

        // single() also asserts that the notification carries exactly one action, the reply.
        val reply = posted()!!.notification.actions.single()
        val answer = Intent()
        // Builds the reply the way the system does. For each of the action's result keys, the
        // matching bundle entry is added to a fresh intent. Only the entry under the action's
        // result key is carried over, so "text_reply" has to match it.
        RemoteInput.addResultsToIntent(
            reply.remoteInputs.map { RemoteInput.Builder(it.resultKey).build() }.toTypedArray(), answer,
            Bundle().apply { putString("text_reply", "Jeg kommer klokka fem") },
        )
        // Sent with the answer as fill-in intent, so the RemoteInput results reach whatever
        // handles the action.
        reply.actionIntent.send(activity, 0, answer)
        assertTrue(waitFor { messages("c1").any { it.path("text").asText() == "Jeg kommer klokka fem" && it.path("from").asText() == "1001" } })

        // The inbox's menu puts it in selection mode; the picked conversation is deleted for Kari.
        activity.click("Meldinger")
        assertTrue(waitFor { activity.shows("Sykkel, Trek FX 3") })
        activity.click("Flere valg")
        activity.click("Velg alle")
        activity.click("Sykkel, Trek FX 3")
        // After selecting and tapping, exactly one conversation must count as selected before
        // deletion.
        assertTrue(waitFor { activity.shows("1 valgt") })
        activity.click("Slett")
        activity.click("Slett") // the dialog's button, above the bar
        // Deletion is per user: the conversation stays in Backend.state, with the deleting user's
        // id added to deletedBy.
        assertTrue(waitFor { Backend.state.find("conversations", "id", "c1")!!.path("deletedBy").any { it.asText() == "1001" } })
        // Also waits for the confirmation dialog to close, so the row's absence is checked on the
        // inbox itself.
        assertTrue(waitFor { !activity.shows("Sykkel, Trek FX 3") && !activity.shows("Slette 1 samtale?") })
    }
}
