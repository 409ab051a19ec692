package no.fenrivex.messaging

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fasterxml.jackson.databind.JsonNode
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

/** Messaging for Kari, logged in, with the conversations the stand-in holds for her. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** What Ola's app asks of the stand-in, logged in as Ola: the answer's body. */
    private fun ola(method: String, path: String, body: String? = null): String {
        Backend.state.list("sessions").addObject().put("token", "ola").put("userId", "1002")
        val call = URL(System.getProperty("nmp.backend") + "gw/" + path).openConnection() as HttpURLConnection
        call.requestMethod = method
        call.setRequestProperty("Authorization", "Bearer ola")
        call.setRequestProperty("Content-Type", "application/json")
        body?.let { call.doOutput = true; call.outputStream.use { out -> out.write(it.toByteArray()) } }
        check(call.responseCode in 200..204)
        return call.inputStream.reader().readText()
    }

    /** Ola answers in conversation c1. */
    private fun olaWrites(text: String, attachments: String = "[]") =
        ola("POST", "public/users/1002/conversations/c1/messages", """{"content":"$text","messageType":"TEXT","attachments":$attachments}""")

    /** Ola's app uploads a file of [contentType] and sends it in c1 with [text]: its object id. */
    private fun olaSendsFile(text: String, contentType: String): String {
        val objectId = backend.json.readTree(ola("GET", "public/users/1002/attachments/credentials?contentType=$contentType")).path("objectId").asText()
        ola("POST", "upload/$objectId", "x".repeat(2048))
        olaWrites(text, """[{"objectId":"$objectId","contentType":"$contentType"}]""")
        return objectId
    }

    /** Taps the [nth] control that shows no text (an icon without a description). */
    private fun Activity.clickUnnamed(nth: Int) = views().filterIsInstance<ViewRootForTest>().flatMap { root ->
        generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
    }.filter { it.config.contains(SemanticsActions.OnClick) && it.config.none { p -> p.key.name in setOf("Text", "ContentDescription") } }
        .elementAt(nth).config[SemanticsActions.OnClick].action!!.invoke()

    /** The inbox, a location received, a text, an image and a file sent, one downloaded (a blank text and a too large file can't be), the image viewer, its sharing and saving, Ola's answer in the open thread and the tab's badge; then a first message from an item page. */
    @Test
    fun theInboxOpensAConversationThatSendsAndReceives() {
        val app = loggedIn()
        app.pause().resume() // the browser the login went through leaves the front
        val activity = app.get()
        activity.click("Meldinger")
        assertTrue(waitFor { activity.shows("Sofa, 3-seter i grått stoff") && activity.shows("Per Olsen, Ola Hansen") })

        activity.click("Sykkel, Trek FX 3")
        assertTrue(waitFor { activity.shows("Ja, den er det.") && activity.shows("Torgallmenningen 1, 5014 Bergen") })
        activity.click("Her henter du sykkelen") // Ola's location opens in the maps app
        assertEquals("geo:60.3913,5.3221?q=Torgallmenningen%201%2C%205014%20Bergen", shadowOf(activity).nextStartedActivity.dataString)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        // An image Ola sends opens in the viewer, which shares it as a file of the app's provider and saves it to the gallery.
        olaSendsFile("Slik ser den ut", "image/jpeg")
        assertTrue(waitFor { activity.shows("Slik ser den ut") && activity.texts().contains("Vedlegg") })
        assertTrue(waitFor { activity.texts().contains("Bilde") || run { activity.click("Vedlegg"); false } }) // a tap once its address is known
        activity.clickUnnamed(1) // the viewer's menu
        assertTrue(waitFor { activity.texts().contains("Del") })
        activity.click("Del")
        assertTrue(waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "image/jpeg", shared.action to shared.type)
        assertEquals("content://com.oblera.nmp.fileprovider/cache/shared_image.jpg", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        activity.clickUnnamed(1)
        assertTrue(waitFor { activity.texts().contains("Lagre i galleriet") })
        activity.click("Lagre i galleriet")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Bildet er lagret" })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { activity.shows("Legg til vedlegg") })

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
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertTrue(waitFor { activity.shows("Fjern vedlegg") })
        activity.click("Send melding")
        assertTrue(waitFor { held().path("attachments").path(0).path("contentType").asText() == "image/jpeg" && activity.shows("Vedlegg") })
        assertTrue(Backend.state.find("uploads", "userId", "1001")!!.path("size").asInt() >= image.length()) // the file went up
        // A PDF from the device's files: one over the size limit is refused, one within it is held and shown.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        fun pickFile(file: File) {
            activity.click("Legg til vedlegg")
            assertTrue(waitFor { activity.shows("Velg fil") })
            activity.click("Velg fil")
            val files = shadowOf(activity).nextStartedActivityForResult
            assertTrue(files.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.contains("application/pdf"))
            shadowOf(activity).receiveResult(files.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        pickFile(File(activity.cacheDir, "stor.pdf").apply { RandomAccessFile(this, "rw").use { it.setLength(19L shl 20) } })
        assertTrue(waitFor { activity.shows("Filen er for stor til å sendes.") })
        activity.click("OK")
        pickFile(File(activity.cacheDir, "kvittering.pdf").apply { writeBytes(ByteArray(512)) })
        assertTrue(waitFor { activity.shows("Fjern vedlegg") })
        activity.click("Send melding")
        assertTrue(waitFor { held().path("attachments").path(0).path("contentType").asText() == "application/pdf" && activity.shows("PDF-dokument") })
        // The sent file opens from the device; this one has no PDF reader.
        assertTrue(waitFor { activity.click("PDF-dokument"); ShadowToast.getTextOfLatestToast() == "Fant ingen app som kan åpne filen" })
        // One Ola sends is downloaded from the stand-in.
        val receipt = olaSendsFile("Her er min", "application/pdf")
        assertTrue(waitFor { activity.shows("Her er min") })
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        assertTrue(waitFor { activity.click("PDF-dokument"); downloads.requestCount == 1 }) // a tap once its address is known
        assertEquals(System.getProperty("nmp.backend") + "gw/attachments/$receipt", shadowOf(downloads.getRequest(0)).uri.toString())

        olaWrites("Ja, det passer")
        assertTrue(waitFor { activity.shows("Ja, det passer") })
        activity.click("Tilbake")
        val badge = { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(R.id.messaging_graph)?.number }
        assertTrue(waitFor { badge() == 1 }) // Ola's message in the other conversation
        olaWrites("Er du der?")
        assertTrue(waitFor { badge() == 2 && activity.shows("Er du der?") })

        // From an item page: a first message to a private seller, from a Torget ad and a car ad, starts the conversation, which goes on in place.
        val heldFor = { ad: String -> synchronized(Backend.state) { Backend.state.list("conversations").filter { it.path("adId").asText() == ad }.map { it.deepCopy<JsonNode>() } } }
        fun firstMessage(link: String, title: String, text: String) {
            app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(activity, NmpActivity::class.java))
            assertTrue(waitFor { activity.shows(title) && activity.shows("Send melding") })
            activity.click("Send melding")
            assertTrue(waitFor { activity.shows("Del aldri passord") && !activity.shows("Send melding") })
            activity.type("", "   ") // a blank message can't be sent
            assertFalse(activity.shows("Send melding"))
            activity.type("", text)
            activity.click("Send melding")
            assertTrue(waitFor { heldFor(link.substringAfterLast("/")).singleOrNull()?.path("messages")?.lastOrNull()?.path("text")?.asText() == text })
            assertTrue(waitFor { activity.shows(text) })
        }
        firstMessage("https://www.marketplace.example/3003", "Barnesykkel 16 tommer", "Er sykkelen ledig?")
        val id = heldFor("3003").single().path("id").asText()
        assertEquals("1001" to "1002", heldFor("3003").single().let { it.path("buyerId").asText() to it.path("sellerId").asText() })
        // Ola finds it in his inbox and answers; Kari's next message goes into the same conversation.
        assertTrue(ola("GET", "public/users/1002/conversationgroups").contains("Er sykkelen ledig?"))
        ola("POST", "public/users/1002/conversations/$id/messages", """{"content":"Ja, den er ledig","messageType":"TEXT","attachments":[]}""")
        assertTrue(waitFor { activity.shows("Ja, den er ledig") })
        activity.type("", "Kan jeg hente i kveld?")
        activity.click("Send melding")
        assertTrue(waitFor { heldFor("3003").single().path("messages").map { it.path("text").asText() } == listOf("Er sykkelen ledig?", "Ja, den er ledig", "Kan jeg hente i kveld?") })
        assertEquals(id, heldFor("3003").single().path("id").asText())

        firstMessage("https://www.marketplace.example/mobility/item/4001", "Volkswagen Golf 1.6 TDI", "Er bilen solgt?")
        activity.click("Tilbake")
        activity.click("Meldinger")
        assertTrue(waitFor { activity.shows("Er bilen solgt?") && activity.shows("Kan jeg hente i kveld?") })
    }
}
