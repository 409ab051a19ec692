package com.oblera.nmp

import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * For the logged-in user (one login a JVM): my ads from my page by status, one ad's
 * management (statistics, upsale, actions), and marking it sold, then picking the buyer among its conversations and reviewing them.
 */
@RunWith(RobolectricTestRunner::class)
class MyAdsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun myAdsManageAnAdAndPickItsBuyer() {
        val activity = loggedIn().get()
        assertTrue(waitFor { activity.shows("Mine annonser") })
        activity.click("Mine annonser")
        assertTrue(waitFor { activity.drawn().shows("Skilsø 21 Sport") && activity.shows("Sofa, 3-seter i grått stoff") })
        // each held ad opens its management page (the home for sale and the job ad are the agency's and the employer's)
        for ((tab, title) in listOf("Aktive" to "Skilsø 21 Sport", "Inaktive (2)" to "Hybel på Majorstuen")) {
            activity.click(tab)
            assertTrue(waitFor { activity.drawn().shows(title) })
            activity.click(title)
            assertTrue(activity.texts().toString(), waitFor { activity.shows("Administrer annonse") })
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(waitFor { activity.shows("Utkast (1)") })
        }
        assertTrue(activity.shows("Utkast (1)") && !activity.shows("Kaffetrakter"))
        activity.click("Utkast (1)")
        assertTrue(waitFor { activity.drawn().shows("Kaffetrakter") })
        activity.click("Aktive")
        assertTrue(waitFor { activity.drawn().shows("Sofa, 3-seter i grått stoff") })
        activity.type("Søk i annonsene dine", "traktor")
        assertTrue(waitFor { activity.shows("Fant ingen annonser som passer til «traktor».") })
        activity.type("Søk i annonsene dine", "sofa")
        assertTrue(waitFor { activity.drawn().shows("Sofa, 3-seter i grått stoff") && !activity.shows("Skilsø 21 Sport") })

        activity.click("Sofa, 3-seter i grått stoff")
        assertTrue(waitFor { activity.shows("Marker som solgt") })
        assertTrue(activity.shows("57") && activity.shows("Visninger") && activity.shows("Løft annonsen - 39 kr"))

        activity.click("Marker som solgt")
        assertTrue(waitFor { activity.shows("Hvem solgte du til?") && activity.shows("Per Olsen") })
        assertEquals("sold", Backend.state.find("ads", "id", "3002")!!.path("status").asText())
        activity.click("Ola Hansen")
        assertTrue(waitFor { activity.shows("Velg kjøper og gi vurdering") })
        activity.click("Velg kjøper og gi vurdering")
        assertTrue(waitFor { Backend.state.find("trades", "adId", "3002")?.path("buyerId")?.asText() == "1002" })
        // the picked buyer's review form opens on the trade just held, and the review given is held under it
        assertTrue(waitFor { activity.shows("Kom i gang") })
        activity.click("Kom i gang")
        activity.click("Veldig bra")
        activity.click("Steg 2 av 3")
        idle(2)
        activity.click("Veldig bra")
        activity.click("Steg 3 av 3")
        assertTrue(waitFor { activity.shows("Send vurdering") })
        activity.click("Send vurdering")
        assertTrue(waitFor { activity.shows("Takk for vurderingen!") })
        val trade = Backend.state.find("trades", "adId", "3002")!!.path("id").asText()
        assertEquals("1002", Backend.state.find("reviews", "id", trade)?.path("toUserId")?.asText())
    }
}
