package com.oblera.nmp.foundation.itempage

import android.content.Intent
import android.net.Uri
import backend.Backend
import com.fasterxml.jackson.databind.JsonNode
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The seller card and "Send melding" on a boat: logged out it asks for a login first; then Per's messages go to
 * Kari, in one conversation about the boat. Then its TJM banner: a buyer asks the seller of a private car for a
 * purchase contract from its item page; the stand-in holds it.
 */
@RunWith(RobolectricTestRunner::class)
class MobilityTjmTest : AppTest() {

    @Test
    fun aBuyerWritesToTheBoatsSellerAndAsksForAPurchaseContractFromTheCarsBanner() {
        val app = launch("https://www.marketplace.example/mobility/item/4002")
        val activity = app.get()
        assertTrue(waitFor(20) { activity.shows("Skilsø 21 Sport") && activity.shows("Logg inn") && activity.shows("Send melding") })
        activity.click("Send melding")
        assertTrue(app.signInInBrowser(loginPage(), "per@example.no", "hemmelig3"))
        val held = { synchronized(Backend.state) { Backend.state.list("conversations").filter { it.path("adId").asText() == "4002" }.map { it.deepCopy<JsonNode>() } } }
        fun writes(text: String) {
            assertTrue(waitFor { activity.shows("Del aldri passord") })
            activity.type("", text)
            activity.click("Send melding")
            assertTrue(waitFor { held().singleOrNull()?.path("messages")?.lastOrNull()?.path("text")?.asText() == text })
        }
        writes("Er båten ledig?")
        assertEquals(listOf("1003", "1001"), held().single().let { listOf(it.path("buyerId").asText(), it.path("sellerId").asText()) })
        activity.click("Tilbake")
        // Kari's card: her name once Per asks to see it, when she became a member, her rating
        assertTrue(waitFor { activity.shows("Medlem siden 2019") && activity.shows("8,8") && activity.shows("1 vurdering") })
        activity.click("Logg inn for å se kontaktinformasjon")
        assertTrue(waitFor { activity.shows("Kari Nordmann") })
        activity.click("Send melding")
        writes("Kan jeg se den i helgen?")
        assertEquals(listOf("Er båten ledig?", "Kan jeg se den i helgen?"), held().single().path("messages").map { it.path("text").asText() })

        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/4001")).setClassName(activity.packageName, NmpActivity::class.java.name))
        assertTrue(waitFor(20) { activity.shows("Trygg bilhandel") && activity.shows("Be om kjøpekontrakt") })
        activity.click("Be om kjøpekontrakt")
        assertTrue(waitFor { Backend.state.list("tjmRequests").any { it.path("adId").asText() == "4001" && it.path("userId").asText() == "1003" } })
    }
}
