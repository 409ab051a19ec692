package com.oblera.nmp.foundation.itempage

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import backend.Backend
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactDialogBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A home's link opens the real-estate item page, filled from the held ad (its neighbourhood,
 * loan calculator and finance links too); its send-message
 * button opens the contact sheet with the ad's contact, which sends the seller the message (the conversation in Meldinger names the
 * agency), and its report link the web's report form of the ad.
 */
@RunWith(RobolectricTestRunner::class)
class RealEstateItemPageTest : AppTest() {

    @Test
    fun aHomeOpensTheRealEstatePageItsContactSheetAndReportForm() {
        val app = loggedIn("ola@example.no", "hemmelig2")
        val activity = app.get()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/5001")).setClassName(activity.packageName, NmpActivity::class.java.name))
        // With its neighbourhood, the bank's loan offer (the rate its terms give) and its finance links.
        val texts = listOf("Lys 3-roms leilighet på Grünerløkka", "Prisantydning", "Selveier", "72 m²", "20. desember",
            "Grünerløkka skole", "Egenkapital", "nominell rente 5,20", "Finansiering", "Forsikring")
        assertTrue(waitFor(20) { texts.all { activity.shows(it) } })

        activity.click("Send melding")
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentByTag(ContactDialogBottomSheetFragment.TAG) != null })
        val sheet = activity.supportFragmentManager.findFragmentByTag(ContactDialogBottomSheetFragment.TAG) as ContactDialogBottomSheetFragment
        assertTrue(sheet.dialog!!.isShowing)
        assertEquals("siri@lokka-eiendom.example", sheet.state.email)
        // too short a message is refused under its field; the one sent is held in the seller's conversation about the ad
        assertTrue(waitFor { activity.shows("Din melding") })
        activity.type("Din melding", "Hei")
        activity.click("Send")
        assertTrue(waitFor { "Skriv en melding" in activity.texts() })
        activity.type("Din melding", "Kan jeg se leiligheten før visning?")
        activity.type("Telefonnummer", "98765432")
        activity.click("Send")
        assertTrue(waitFor { sheet.dialog == null || !sheet.dialog!!.isShowing })
        val held = Backend.state.list("conversations").single { it.path("adId").asText() == "5001" }
        assertEquals(listOf("1002", "8101", "Kan jeg se leiligheten før visning?\n98765432"),
            listOf(held.path("buyerId").asText(), held.path("sellerId").asText(), held.path("messages").last().path("text").asText()))

        activity.click("Rapporter annonsen")
        assertTrue(waitFor {
            activity.views().filterIsInstance<WebView>().any { it.isShown && shadowOf(it).lastLoadedUrl.startsWith(System.getProperty("nmp.backend") + "report/ad/5001") }
        })

        // back from the report form, the conversation in Meldinger names the agency that owns the home
        activity.onBackPressedDispatcher.onBackPressed()
        activity.click("Meldinger")
        assertTrue(waitFor { ("Lys 3-roms leilighet på Grünerløkka" to "Løkka Eiendomsmegling AS") in activity.texts().zipWithNext() })
    }
}
