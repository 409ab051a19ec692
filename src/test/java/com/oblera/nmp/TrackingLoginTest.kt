package com.oblera.nmp

import backend.Backend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Tracking for a logged-in user (a class of its own: only the first login of a test JVM completes, and TrackingTest's jobs run logged out), and the front page's ad slot. */
@RunWith(RobolectricTestRunner::class)
class TrackingLoginTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** A user who logs in is registered with Braze as the user the stand-in holds; marking her boat sold from its management page asks Play for an in-app review. */
    @Test
    fun aUserWhoLogsInIsRegisteredWithBrazeAndHerSaleAsksForAReview() {
        val app = launch()
        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        assertTrue(waitFor { com.braze.Braze.getInstance(app.get()).currentUser?.userId == "1001" })
        val activity = app.get()
        activity.click("Mine annonser")
        assertTrue(waitFor { activity.drawn().shows("Skilsø 21 Sport") })
        activity.click("Skilsø 21 Sport")
        assertTrue(waitFor { activity.shows("Marker som solgt") })
        activity.click("Marker som solgt")
        assertTrue(waitFor { activity.shows("Marker som til salgs") })
        // the review flow is asked of Play, which this host doesn't have: the request fails and is logged
        assertTrue(waitFor { com.oblera.nmp.android.log.NmpLog.getRingBuffer().contains("NmpReviewManagerImpl: Request review flow failed: -1") })
    }

    /** The front page's slot from the stand-in's advertising config is requested from Google Ad Manager in its place in the feed. */
    @Test
    fun frontPageBannersAreRequestedAtTheirPlacements() {
        val front = launch().get()
        val events = { synchronized(Backend.state) { Backend.state.list("placementEvents").filter { it.path("page").asText() == "front" }.flatMap { it.path("events") } } }
        assertTrue(waitFor { front.shows("Barnesykkel 16 tommer") && events().any { it.path("placement").asText() == "advt_intermingle_1" } })
        assertTrue(events().all { it.path("status").asText() == "ad_requested" })
    }
}
