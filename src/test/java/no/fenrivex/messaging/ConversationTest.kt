package no.fenrivex.messaging

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.oblera.nmp.AppTest
import com.oblera.nmp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Messaging (jobs 9.1, 9.3, 9.4, 9.6) for Kari, logged in, with the conversations the stand-in holds for her. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** What Ola's app does when he answers in conversation c1. */
    private fun olaWrites(text: String) {
        Backend.state.list("sessions").addObject().put("token", "ola").put("userId", "1002")
        val call = URL(System.getProperty("nmp.backend") + "gw/public/users/1002/conversations/c1/messages").openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("Authorization", "Bearer ola")
        call.setRequestProperty("Content-Type", "application/json")
        call.outputStream.use { it.write("""{"content":"$text","messageType":"TEXT"}""".toByteArray()) }
        check(call.responseCode == 200)
    }

    /** 9.1 the inbox, 9.3 a text and an image sent (a blank text can't be), 9.4 the image viewer, 9.6 Ola's answer in the open thread and the tab's badge. */
    @Test
    fun theInboxOpensAConversationThatSendsAndReceives() {
        val app = loggedIn()
        app.pause().resume() // the browser the login went through leaves the front
        val activity = app.get()
        activity.click("Meldinger")
        assertTrue(waitFor { activity.shows("Sofa, 3-seter i grått stoff") && activity.shows("Per Olsen, Ola Hansen") })

        activity.click("Sykkel, Trek FX 3")
        assertTrue(waitFor { activity.shows("Ja, den er det.") })
        activity.type("", "   ")
        assertFalse(activity.shows("Send melding"))
        activity.type("", "Passer det klokka fem?")
        activity.click("Send melding")
        val held = { Backend.state.find("conversations", "id", "c1")!!.path("messages").last() }
        assertTrue(waitFor { held().path("text").asText() == "Passer det klokka fem?" && held().path("from").asText() == "1001" })
        assertTrue(waitFor { activity.shows("Passer det klokka fem?") })

        // An image from the device's gallery: uploaded, held with the message, shown in the thread.
        activity.click("Legg til vedlegg")
        assertTrue(waitFor { activity.shows("Velg bilde") }) // the sheet
        activity.click("Velg bilde")
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", gallery.intent.action to gallery.intent.type)
        val image = File(activity.cacheDir, "sykkel.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertTrue(waitFor { activity.shows("Fjern vedlegg") })
        activity.click("Send melding")
        assertTrue(waitFor { held().path("attachments").path(0).path("contentType").asText() == "image/jpeg" && activity.shows("Vedlegg") })
        assertTrue(Backend.state.list("uploads").single().path("size").asInt() >= image.length()) // the file went up
        activity.click("Vedlegg") // 9.4: the image opens in the viewer
        assertTrue(waitFor { activity.texts().contains("Bilde") })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { activity.shows("Legg til vedlegg") })

        olaWrites("Ja, det passer")
        assertTrue(waitFor { activity.shows("Ja, det passer") })
        activity.click("Tilbake")
        val badge = { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(R.id.messaging_graph)?.number }
        assertTrue(waitFor { badge() == 1 }) // Ola's message in the other conversation
        olaWrites("Er du der?")
        assertTrue(waitFor { badge() == 2 && activity.shows("Er du der?") })
    }
}
