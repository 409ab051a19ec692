package com.oblera.nmp

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * As Ola (another login than TransactionsTest's): not through the identity check, he accepts Per's bid on
 * his helmet, with the form of the offer's carrier (Helthjem's, then Posten's, picking it up on a date he chooses); then he
 * disputes the sofa he bought from Kari, with a photo.
 */
@RunWith(RobolectricTestRunner::class)
class TransactionsSellerTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(ApplicationProvider.getApplicationContext(), NmpActivity::class.java)

    @Test
    fun olaAcceptsPersBidAfterTheIdentityCheck() {
        // Per's bid on the helmet, held open (t3)
        val app = launch()
        val activity = app.get()
        assertTrue(app.logIn("ola@example.no", "hemmelig2", "Ola Hansen"))
        // the sale's status, from the link in the message that tells of the bid
        val sale = link("https://www.marketplace.example/recommerce/transactions/status/sell/3004")
        app.newIntent(sale)
        assertTrue(waitFor { activity.shows("Per Olsen") && activity.shows("600 kr") })

        // not through the identity check: choosing the buyer sends him to it, on the web
        // the device's browser, which the check opens in
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } })
        activity.click("Velg kjøper")
        val opened = { generateSequence { shadowOf(activity.application).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW } }
        var web: Intent? = null
        assertTrue(waitFor { opened()?.also { web = it } != null })
        assertTrue(web!!.data.toString().startsWith(System.getProperty("nmp.backend") + "auth/app-login?code="))
        // what the web's check holds when done; back on the sale, he chooses the buyer
        Backend.state.list("kycOnboardings").addObject().put("userId", "1002")
        val t3 = { Backend.state.find("transactions", "id", "t3")!! as ObjectNode }
        // an offer held with Helthjem's product opens Helthjem's form: it picks the package up at his door
        t3().put("shippingProduct", "HELTHJEM_PAKKE")
        app.newIntent(sale)
        idle(2)
        assertTrue(waitFor { activity.shows("Velg kjøper") })
        activity.click("Velg kjøper")
        assertTrue(waitFor { activity.shows("Helthjem henter pakken hos deg") && activity.shows("Sett pakken utenfor døren") && activity.shows("Fjordgata 2, 7010 Trondheim") })
        // Per's offer holds Posten, as his make-offer pages offered it: Posten picks it up at Ola's held address, or he drops it off
        t3().put("shippingProduct", "POSTEN_SERVICEPAKKE")
        app.newIntent(link("https://www.marketplace.example/recommerce/transactions/status/sell/accept/t3"))
        assertTrue(waitFor { activity.shows("Per Olsen vil kjøpe varen") && activity.shows("Bud: 600 kr") && activity.shows("Fraktmåte") && activity.shows("Lever selv") })
        activity.click("Hentes hos deg")
        assertTrue(waitFor { activity.shows("Mottaker") && activity.shows("Per Olsen") && activity.shows("Fjordgata 2, 7010 Trondheim") && activity.shows("Strandgaten 10, 5013 Bergen") })
        // the second pick-up date the page offers, a weekday
        val day = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.filter { it.dayOfWeek.value < 6 }.elementAt(1)
        activity.click("Dropdown menu")
        activity.click(day.format(DateTimeFormatter.ofPattern("EEEE d. MMMM", Locale.forLanguageTag("nb"))))

        // a phone number that can't be one is refused
        activity.type("Ditt mobilnummer", "123")
        activity.click("Godta bud")
        assertTrue(waitFor { activity.shows("Skriv inn et gyldig mobilnummer") })
        activity.type("Ditt mobilnummer", "98765432")
        activity.click("Godta bud")
        assertTrue(waitFor { t3().path("status").asText() == "ACCEPTED" })
        assertTrue(waitFor { activity.shows("Bud akseptert") })
        assertEquals("POSTEN_SERVICEPAKKE_HENTING $day", "${t3().path("bookedProduct").asText()} ${t3().path("pickupDate").asText()}")

        // The sofa Kari has sent him came with a stain; he disputes it with a photo
        (Backend.state.find("transactions", "id", "t1") as ObjectNode).put("status", "SHIPPED")
        app.newIntent(link("https://www.marketplace.example/recommerce/transactions/status/buy/t1"))
        assertTrue(waitFor { activity.shows("Noe galt med varen?") })
        activity.click("Noe galt med varen?")
        assertTrue(waitFor { activity.shows("Legg ved bilder") })
        activity.click("Send til kundeservice")
        assertTrue(waitFor { activity.shows("Beskriv feilen med minst 10 tegn") })
        activity.type("Beskriv feilen", "Flekk på setet")
        activity.click("Legg ved bilder")
        val photo = File(activity.cacheDir, "flekk.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val files = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(files.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertTrue(waitFor { activity.shows("flekk.jpg") })
        activity.click("Send til kundeservice")
        assertTrue(waitFor { activity.shows("Sende saken?") })
        activity.views().filterIsInstance<Button>().first { it.text == "Send" }.performClick() // the dialog's, not the form's

        val t1 = { Backend.state.find("transactions", "id", "t1")!! }
        assertTrue(waitFor { t1().path("status").asText() == "DISPUTE" && activity.shows("Reklamasjon") })
        assertEquals(listOf("Flekk på setet", "flekk.jpg", "2048"),
            listOf(t1().path("disputeText").asText(), t1().path("attachments").path(0).path("filename").asText(), t1().path("attachments").path(0).path("size").asText()))
    }
}
