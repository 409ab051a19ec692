package com.oblera.nmp

import android.os.Looper
import backend.Backend
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 21 and 22: what the app places around the ad servers, its tracking, its toggles and experiments. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
        (Backend.state.root.get("toggles") as ObjectNode).removeAll()
    }

    /** The events the collector stand-in holds, of [type] and named [name]. */
    private fun collected(type: String, name: String): List<JsonNode> = Backend.state.list("pulseEvents")
        .filter { it.path("@type").asText() == type && (it.path("name").asText() == name || it.path("object").path("name").asText() == name) }

    /** 22.1: app launch, open from a campaign link, a tab tapped and the screen it shows reach the collector. */
    @Test
    fun eventsReachTheCollector() {
        val activity = launch("https://www.marketplace.example/bap/browse.html?utm_source=news&utm_medium=email&utm_campaign=spring").get()
        idle(2)
        activity.click("Min side")
        assertTrue(waitFor { activity.shows("Logg inn") })
        // the tracker sends what it holds every 30 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(waitFor { collected("View", "My page").isNotEmpty() })
        assertTrue(collected("Launch", "com.oblera.nmp").isNotEmpty())
        assertTrue(collected("Click", "Open app from campaign").single().path("object").path("name").asText() == "news_email_spring")
        assertTrue(collected("Click", "Bottom bar tab clicked").any { it.path("object").path("name").asText() == "Min side" })
        assertTrue(collected("View", "My page").single().path("consents").path("purposes").has("analytics"))
    }

    /** 22.5: a toggle the stand-in serves, fetched when the app comes to the front, turns the mobility landing page off. */
    @Test
    fun aServedToggleChangesWhereALinkLeads() {
        val landing = launch("https://www.marketplace.example/mobility/landing/car").get()
        assertTrue(waitFor { landing.shows("Merker") && landing.shows("Volkswagen Golf 1.6 TDI") })
        (Backend.state.root.get("toggles") as ObjectNode).put("mobility-landing-page-disabled", true)
        launch().also { idle(2) }.pause().stop().destroy()
        val activity = launch("https://www.marketplace.example/mobility/landing/car").get()
        assertTrue(waitFor { activity.shows("Søk i alle markeder") })
        assertTrue(!activity.shows("Merker"))
    }
}
