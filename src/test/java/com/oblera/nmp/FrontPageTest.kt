package com.oblera.nmp

import backend.Backend
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Test
import org.junit.runner.RunWith
import com.oblera.nmp.frontpage.data.recommendations.RecommendationsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.android.recommendations.DiscoverUrlResolver
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The front page against the backend stand-in's seed, and the broadcast service message that the
 * stand-in holds, shown when the user comes back to the front page; logged in, the global search from the
 * search bar (a suggestion or the keyboard's search key) and the stories of the saved-search strip.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrontPageTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theFrontPageShowsTheHeldMarketsRecommendsTheHeldAdsAndShowsABroadcastOnlyWhenOneIsHeld() {
        val activity = launch().get()
        idle(15)
        assertTrue(waitFor(30) { activity.drawn().shows("Bil, Marked: Bil") && activity.shows("Barnesykkel 16 tommer") })
        assertTrue(activity.shows("Båt, Marked: Båt"))
        // the stand-in holds no service message: none shows
        assertFalse(activity.shows("Vedlikehold"))

        val held = Backend.state.list("broadcasts").addObject().put("id", "b1").put("message", "Vedlikehold i natt kl. 02-04")
        try {
            activity.click("Min side")
            idle(2)
            activity.click("Forsiden")
            assertTrue(waitFor(30) { activity.shows("Vedlikehold i natt kl. 02-04") })
            activity.click("Ny annonse")
            assertTrue(waitFor(30) { activity.shows("Logg inn for å fortsette") && activity.shows("Vedlikehold i natt kl. 02-04") })
        } finally {
            Backend.state.list("broadcasts").removeAll { it == held }
        }
    }

    @Test
    fun theGlobalSearchListsSuggestsAndSearchesAndTheStoriesShowTheSavedSearchsHits() {
        val app = launch()
        val activity = app.get()
        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari"))
        activity.click("Forsiden")
        // logged in: the user's transaction card and the strip of saved searches
        assertTrue(waitFor(30) { activity.shows("Sykkel i Oslo") && activity.shows("Sofa, 3-seter i grått stoff") })
        activity.click("Sykkel i Oslo")
        assertTrue(waitFor(30) { activity.shows("Sykkel, Trek FX 3") && activity.shows("Se hele annonsen") })
        activity.tap(0.8f)
        assertTrue(waitFor(30) { activity.shows("Sykkelhjelm, str. M") })
        activity.tap(0.1f)
        assertTrue(waitFor(30) { activity.shows("Sykkel, Trek FX 3") })
        activity.click("Se hele annonsen")
        assertTrue(waitFor(30) { activity.shows("Til salgs") && activity.shows("Lite brukt hybridsykkel") })

        activity.click("Forsiden")
        idle(2)
        activity.click("Søk i alle markeder")
        // the last search and the saved search that the stand-in holds for the user
        assertTrue(waitFor(30) { activity.shows("golf") && activity.shows("Sykkel i Oslo") })
        activity.type("", "golf")
        assertTrue(waitFor(30) { activity.shows("golf - Bil (1)") })
        activity.click("golf - Bil (1)")
        assertTrue(waitFor(30) { activity.shows("Volkswagen Golf 1.6 TDI") && !activity.shows("Barnesykkel") })

        activity.click("Forsiden")
        idle(2)
        activity.click("Søk i alle markeder")
        // the keyboard's search key runs the search for the typed text, which is listed as a last search next time
        assertTrue(waitFor(30) { activity.shows("Sykkel i Oslo") })
        activity.type("", "hjelm")
        assertTrue(waitFor(30) { activity.shows("hjelm - Torget (1)") })
        activity.pressImeAction()
        assertTrue(waitFor(30) { activity.shows("1 treff") && activity.shows("Sykkelhjelm, str. M") })

        activity.click("Forsiden")
        idle(2)
        activity.click("Søk i alle markeder")
        assertTrue(waitFor(30) { activity.shows("Sykkel i Oslo") && "hjelm" in activity.texts() })
        activity.click("Sykkel i Oslo")
        assertTrue(waitFor(30) { activity.shows("3 treff") && activity.shows("Trek FX 3") })
    }

    /** A tap at [x] of the screen's width: a story goes back on its left third, forward elsewhere. */
    private fun android.app.Activity.tap(x: Float) {
        val view = window.decorView
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, it, view.width * x, view.height * 0.3f, 0))
        }
        idle(1)
    }

    @Test
    fun bothRecommendationFeedsFetchTheNextPageThatAPageLinks() {
        launch()
        val koin = GlobalContext.get()
        // on another thread, as the app asks: the feeds read the session id on the main thread, which waitFor runs
        val pages = CoroutineScope(Dispatchers.IO).async {
            listOf(koin.get<DiscoverRepository>().fetchMoreSuspend(DiscoverUrlResolver()("recommendations/bap")),
                koin.get<RecommendationsService>().fetchMoreSuspend(url = DiscoverUrlResolver()("content-feed/frontpage"), sessionId = null))
        }
        assertTrue(waitFor { pages.isCompleted })
        assertTrue(pages.getCompleted().all { it.isRight() })
    }
}
