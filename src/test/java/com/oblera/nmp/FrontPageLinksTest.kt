package com.oblera.nmp

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Torget tile opens the explore page; the explore page, the category explorer and a landing page by their links and by their tiles. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp") // the car landing page's ads, below its car-sale guide banner, are in view
class FrontPageLinksTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theMarketTilesAndLinksOpenTheSearchTheExplorePageTheCategoryExplorerAndTheCarLandingPage() {
        val front = launch().get()
        assertTrue(waitFor(30) { front.drawn().shows("Marked: Torget") })
        front.click("Marked: Torget")
        assertTrue(waitFor(30) { front.drawn().shows("Søk på markedsplassen") && front.shows("Populære annonser") })
        val explore = launch("https://www.marketplace.example/bap/browse.html").get()
        assertTrue(waitFor(30) { explore.drawn().shows("Barnesykkel 16 tommer") && explore.shows("Søk på markedsplassen") })
        assertFalse(explore.shows("Volkswagen Golf"))

        val categories = launch("https://www.marketplace.example/kategorier").get()
        assertTrue(waitFor(30) { categories.shows("Sykkel") && categories.shows("Båt") })
        categories.click("Sykkel")
        assertTrue(waitFor(30) { categories.shows("3 treff") && categories.shows("Sykkel, Trek FX 3") })
        assertFalse(categories.shows("Sofa, 3-seter"))

        val landing = launch("https://www.marketplace.example/mobility/landing/car").get()
        assertTrue(waitFor(30) { landing.drawn().shows("Volkswagen Golf 1.6 TDI") })
        assertFalse(landing.shows("Skilsø 21 Sport"))

        // the other tiles whose in-app page is a path on the web host: the category explorer's, the car landing page's
        val tiles = launch().get()
        assertTrue(waitFor(30) { tiles.drawn().shows("Alle kategorier") })
        tiles.click("Alle kategorier")
        assertTrue(waitFor(30) { !tiles.shows("Populære annonser") && tiles.shows("Sykkel") && tiles.shows("Sofa") })
        tiles.click("Sykkel")
        assertTrue(waitFor(30) { tiles.shows("3 treff") && tiles.shows("Sykkel, Trek FX 3") })
        val car = launch().get()
        assertTrue(waitFor(30) { car.drawn().shows("Marked: Bil") })
        car.click("Marked: Bil")
        assertTrue(waitFor(30) { car.drawn().shows("Volkswagen Golf 1.6 TDI") && car.shows("Skal du selge bilen?") })
    }
}
