package com.oblera.nmp

import android.os.Looper
import backend.Backend
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.After
import com.oblera.nmp.foundation.advertising.banners.model.toInterval
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.Intermingle
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PageType
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementAdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementConfig
import com.oblera.nmp.foundation.advertising.domain.model.IntermingleType
import com.oblera.nmp.foundation.advertising.domain.model.PlacementMapper
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

/** Jobs 21 and 22: what the app places around the ad servers, its tracking, its toggles and experiments. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
        (Backend.state.root.get("toggles") as ObjectNode).put("mobility-landing-page-disabled", false)
        (Backend.state.list("polePositions")[0] as ObjectNode).putArray("labels").add("Fremhevet")
        Backend.state.list("ads").elements().let { ads -> ads.forEach { if (it.path("id").asText().startsWith("41")) ads.remove() } }
    }

    /** The events the collector stand-in holds, of [type] and named [name]. */
    private fun collected(type: String, name: String): List<JsonNode> = synchronized(Backend.state) { Backend.state.list("pulseEvents")
        .filter { it.path("@type").asText() == type && (it.path("name").asText() == name || it.path("object").path("name").asText() == name) } }

    /** App launch, open from a campaign link, a tab tapped and the screen it shows reach the collector. */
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

    /** Events tracked more often than the tracker sends still reach the collector within its 30 seconds. */
    @Test
    fun eventsTrackedOftenReachTheCollector() {
        val activity = launch().get()
        idle(2)
        for (tab in listOf("Min side", "Forsiden", "Min side")) {
            activity.click(tab)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        }
        assertTrue(waitFor(10) { collected("Launch", "com.oblera.nmp").isNotEmpty() })
    }

    /** A toggle the stand-in serves, fetched when the app comes to the front, turns the mobility landing page off. */
    @Test
    @Config(qualifiers = "h1600dp") // the landing page's ads, below its car-sale guide banner, are in view
    fun aServedToggleChangesWhereALinkLeads() {
        val landing = launch("https://www.marketplace.example/mobility/landing/car").get()
        assertTrue(waitFor { landing.shows("Merker") && landing.shows("Volkswagen Golf 1.6 TDI") })
        (Backend.state.root.get("toggles") as ObjectNode).put("mobility-landing-page-disabled", true)
        launch().also { idle(2) }.pause().stop().destroy()
        val activity = launch("https://www.marketplace.example/mobility/landing/car").get()
        assertTrue(waitFor { activity.shows("Søk i alle markeder") })
        assertTrue(!activity.shows("Merker"))
    }

    /** The slots of the stand-in's advertising config on a result page and an item page are requested from Google Ad Manager, which has no fill. */
    @Test
    fun bannersAreRequestedAtTheirPlacements() {
        // the app holds the toggles it was served at an earlier start
        launch().also { idle(2) }.pause().stop().destroy()
        val events = { page: String -> synchronized(Backend.state) { Backend.state.list("placementEvents").filter { it.path("page").asText() == page } } }
        val placements = { page: String -> events(page).flatMap { it.path("events") }.map { it.path("placement").asText() } }
        val activity = launch("https://www.marketplace.example/bap/common/search.html?q=sykkel").get()
        assertTrue(waitFor { activity.shows("3 treff") })
        assertTrue(waitFor { placements("result").containsAll(listOf("advt_top_1", "advt_intermingle_1")) })
        // an item page's slot targets the item's vertical
        launch("https://www.marketplace.example/4001")
        assertTrue(waitFor { events("object").any { it.path("vertical").asText() == "mobility" && "advt_bottom_1" in it.path("events").map { e -> e.path("placement").asText() } } })
        assertTrue(synchronized(Backend.state) { Backend.state.list("placementEvents").flatMap { it.path("events") } }.all { it.path("status").asText() == "ad_requested" && it.path("adServer").asText() == "gam" })
    }

    /** A used-car search with hits enough for its content-marketing slot shows the stand-in's mobility teaser there. */
    @Test
    fun aContentMarketingTeaserShowsInItsSlot() {
        // a dealer's six cars like the held one
        val car = Backend.state.find("ads", "id", "4001")!!
        (1..6).forEach { Backend.state.list("ads").add(car.deepCopy().put("id", "410$it").put("title", "Bil nr $it")) }
        launch().also { idle(2) }.pause().stop().destroy()
        val activity = launch("https://www.marketplace.example/car/used/search.html").get()
        assertTrue(waitFor { activity.shows("Vis 7 treff") })
        // the user scrolls down the hits
        val list = activity.views().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { (it.adapter?.itemCount ?: 0) > 7 }
        var position = 0
        assertTrue(waitFor {
            list.scrollToPosition(position++.coerceAtMost(list.adapter!!.itemCount - 1))
            activity.views().filterIsInstance<android.webkit.WebView>()
                .any { Shadow.extract<ShadowWebView>(it).lastLoadData?.data?.contains("Slik kjøper du bruktbil trygt") == true }
        })
    }

    /** The pole-position ad the stand-in holds for a search shows first, with its label; a search it doesn't pass shows none. */
    @Test
    fun aPromotedAdShowsFirstInTheResults() {
        val activity = launch("https://www.marketplace.example/bap/common/search.html?q=sykkel").get()
        assertTrue(waitFor { activity.shows("3 treff") })
        val texts = activity.texts()
        assertTrue(texts.indexOf("Fremhevet") in 0 until texts.indexOf("Sykkel, Trek FX 3"))
        assertTrue(texts.indexOf("Sykkelhjelm, str. M") < texts.indexOf("Sykkel, Trek FX 3"))
        val other = launch("https://www.marketplace.example/bap/common/search.html?q=trek").get()
        assertTrue(waitFor { other.shows("1 treff") })
        assertTrue(!other.shows("Fremhevet"))
    }

    /** The variant the stand-in assigns for the discovery experiment puts the smart-search entry at the end of the results. */
    @Test
    fun theAssignedVariantShowsItsEntry() {
        val activity = launch("https://www.marketplace.example/bap/common/search.html?q=trek").get()
        assertTrue(waitFor { activity.shows("1 treff") })
        // the user scrolls to the end of the list
        activity.views().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().forEach { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }
        assertTrue(waitFor { activity.shows("Prøv smart søk") })
    }

    /** A promotion the app can't read leaves the results without it; the failure is recorded as a non-fatal, and the navigation is logged. */
    @Test
    fun aFailureIsRecordedAsANonFatal() {
        (Backend.state.list("polePositions")[0] as ObjectNode).put("labels", "Fremhevet")
        val activity = launch("https://www.marketplace.example/bap/common/search.html?q=sykkel").get()
        assertTrue(waitFor { activity.shows("3 treff") })
        assertTrue(!activity.shows("Fremhevet"))
        // what CrashReportingDelegate logs as it records the non-fatal
        val log = { com.oblera.nmp.android.log.NmpLog.getRingBuffer() }
        assertTrue(waitFor { log().lines().any { "E/AssertUtils" in it && "MismatchedInputException" in it } })
        assertTrue(log().contains("Navigating to"))
    }

    /** The configured positions give the intervals between slots in a list or grid; the front page's grid repeats them. */
    @Test
    fun slotPositionsFromTheConfig() {
        fun slot(id: String, intermingle: Intermingle?) = PlacementConfig(PlacementAdServerConfig.Gam(GamPlacementConfig("p", null, null)), intermingle, id)
        val config = GetConfigResponse(null, null, null, PageType.RESULT, null, listOf(
            slot("advt_intermingle_1", Intermingle(2, 3)), slot("advt_intermingle_2", Intermingle(6, 8)),
            slot("advt_intermingle_3", Intermingle(6, 8)), slot("advt_top_1", null),
        ), null, null)
        val model = PlacementMapper().toModel(config, false, false, true)
        val slots = model.getPlacements(PlacementType.INTERMINGLE)!!
        assertEquals(listOf("advt_intermingle_1", "advt_intermingle_2", "advt_intermingle_3"), slots.map { it.placementId })
        assertEquals(listOf(3, 5, 18), slots.toInterval(IntermingleType.LIST))
        assertEquals(listOf(2, 4, 18), slots.toInterval(IntermingleType.GRID))
        assertEquals(listOf(18), slots.toInterval(IntermingleType.UNKNOWN))
        val grid = model.getIntermingleCollection(grid = true, endless = true)
        assertEquals("advt_intermingle_1", grid.getAdvertisingData(2 + 7)?.placementId)
        assertEquals("advt_intermingle_3", grid.getAdvertisingData(6)?.placementId)
        assertNull(grid.getAdvertisingData(3))
        // Google banners off: no slots at all
        assertNull(PlacementMapper().toModel(config, false, false, false).getPlacements(PlacementType.INTERMINGLE))
    }
}
