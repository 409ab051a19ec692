package com.oblera.nmp

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Jobs 3.3 and 3.6: the recommerce explore page and a mobility landing page, opened by their links. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrontPageLinksTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun linksOpenTheRecommerceExplorePageAndTheCarLandingPage() {
        val browse = launch("https://www.marketplace.example/bap/browse.html").get()
        assertTrue(waitFor(30) { browse.drawn().shows("Sykkel, Trek FX 3") })
        assertFalse(browse.shows("Volkswagen Golf"))
        val landing = launch("https://www.marketplace.example/mobility/landing/car").get()
        assertTrue(waitFor(30) { landing.drawn().shows("Volkswagen Golf 1.6 TDI") })
        assertFalse(landing.shows("Skilsø 21 Sport"))
    }
}
