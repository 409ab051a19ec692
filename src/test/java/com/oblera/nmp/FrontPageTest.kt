package com.oblera.nmp

import backend.Backend
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs 3.1 and 3.7: the front page against the backend stand-in's seed, and the broadcast service message that the
 * stand-in holds, shown when the user comes back to the front page.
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
        } finally {
            Backend.state.list("broadcasts").removeAll { it == held }
        }
    }
}
