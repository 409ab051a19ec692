/*
 * Opens web search links through launch and checks the result pages that each vertical shows, most
 * of them over the test backend's few sykkel items. Each test starts from its own link and waits
 * for a known hit before touching the toolbar. It then checks both what appears and what must
 * disappear, because a text still left on screen would let the later waits pass too early. The
 * loops repeat the same steps for each link in their list.
 */
package com.oblera.nmp.search

import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Searches and their result pages, from a link as a device delivers it, against the stand-in; a hit opens its item page. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Host of the site links; each test appends a vertical's search path to it.
     */
    private val web = "https://www.marketplace.example"

    @Test
    fun recommerceSearchAndItsFilterSheet() {
        val activity = launch("$web/bap/common/search.html?q=sykkel").get()
        assertTrue(waitFor { activity.shows("Sykkel, Trek FX 3") })
        // Three sykkel hits; the sofa item is in the same backend but does not match the query.
        assertTrue(activity.shows("3 treff"))
        assertFalse(activity.shows("Sofa, 3-seter"))

        activity.click("Filter")
        activity.click("Område")
        assertTrue(waitFor { activity.shows("Bergen") })
        // the sheet counts the held hits of each place
        assertTrue(activity.texts().windowed(5).any { it == listOf("Område", "Oslo", "2", "Bergen", "1") })
        // a place picked in the sheet narrows the hits
        activity.click("Bergen")
        activity.click("Bruk")
        // Narrowing to Bergen leaves one hit, which matches the Bergen count of 1 in the sheet.
        assertTrue(waitFor { activity.shows("Barnesykkel 16 tommer") && !activity.shows("Sykkel, Trek FX 3") })
        assertTrue(activity.shows("1 treff"))
    }

    @Test
    fun aSortOrderFromTheToolbarOrdersTheHits() {
        val activity = launch("$web/bap/common/search.html?q=sykkel").get()
        assertTrue(waitFor { activity.shows("Sykkel, Trek FX 3") })
        activity.click("Sorter")
        assertTrue(waitFor { activity.shows("Pris høy-lav") })
        activity.click("Pris lav-høy")
        // the 650 kr helmet heads the list under its promoted copy, the 4 500 kr bike moves down out of view
        assertTrue(waitFor { activity.texts().count { it == "Sykkelhjelm, str. M" } == 2 && !activity.shows("Sykkel, Trek FX 3") })
    }

    @Test
    fun recommerceResultMapFromTheResultPage() {
        val activity = launch("$web/bap/common/search.html?q=sykkel").get()
        assertTrue(waitFor { activity.shows("Sykkel, Trek FX 3") })
        activity.click("Vis kart")
        // The recommerce map offers a position button, and the hit list leaves the screen while
        // the map is open.
        assertTrue(waitFor { activity.shows("Bruk min posisjon") && !activity.shows("Sykkel, Trek FX 3") })
        // closing the map brings the hits back
        activity.click("Lukk")
        assertTrue(waitFor { activity.shows("Sykkel, Trek FX 3") })
    }

    @Test
    fun mobilityRealEstateAndJobResultMaps() {
        for ((link, hit) in listOf("car/used/search.html" to "Volkswagen Golf", "realestate/homes/search.html" to "Lys 3-roms", "job/fulltime/search.html" to "Android-utvikler")) {
            val activity = launch("$web/$link").get()
            assertTrue(waitFor { activity.shows(hit) })
            activity.click("Vis kart")
            // These verticals' maps open with a map type chooser instead of the position button
            // that the recommerce map shows.
            assertTrue(waitFor { activity.shows("Velg karttype") && !activity.shows(hit) })
        }
    }

    @Test
    fun aFilterInTheLinkNarrowsTheHits() {
        // The location parameter in the link gives the same single Bergen hit as picking Bergen in
        // the filter sheet.
        val activity = launch("$web/bap/common/search.html?q=sykkel&location=Bergen").get()
        assertTrue(waitFor { activity.shows("Barnesykkel 16 tommer") })
        assertTrue(activity.shows("1 treff"))
        assertFalse(activity.shows("Sykkel, Trek FX 3"))
    }

    @Test
    fun aSearchThatMatchesNothingSaysSo() {
        val activity = launch("$web/bap/common/search.html?q=ukulele").get()
        // Nothing in the backend matches this query, so the page shows its empty-result text.
        assertTrue(waitFor { activity.shows("Ingen treff") })
    }

    @Test
    fun mobilitySearchItsSortAndLegalPage() {
        val activity = launch("$web/car/used/search.html").get()
        assertTrue(waitFor { activity.shows("Volkswagen Golf 1.6 TDI") })
        // This item must not appear among the hits of the used-car link.
        assertFalse(activity.shows("Skilsø 21 Sport"))
        // its toolbar's sort sheet offers the vertical's orders
        activity.click("Sorter")
        assertTrue(waitFor { activity.shows("Kilometer lav-høy") })
        activity.click("Pris lav-høy")
        // Picking an order closes the sheet, and the Golf hit is still listed.
        assertTrue(waitFor { !activity.shows("Kilometer lav-høy") && activity.shows("Volkswagen Golf 1.6 TDI") })
        // the mobility page's own legal text
        activity.click("Juridisk informasjon")
        assertTrue(waitFor { activity.shows("Kilometerstand, årsmodell og andre tall er oppgitt av annonsøren") })
    }

    @Test
    fun aRealEstateHitAndAJobHitOpenTheirPages() {
        // Each triple is a search link, a hit on that page, and a text found only on that hit's
        // item page.
        for ((link, hit, page) in listOf(Triple("realestate/homes/search.html", "Lys 3-roms leilighet på Grünerløkka", "Prisantydning"),
            Triple("job/fulltime/search.html", "Android-utvikler", "Vi søker en erfaren Android-utvikler."))) {
            val activity = launch("$web/$link").get()
            assertTrue(waitFor { activity.shows(hit) })
            activity.click(hit)
            assertTrue(waitFor { activity.shows(page) })
            // The item page must find its ad rather than show the not-found text.
            assertFalse(activity.shows("Fant ikke annonsen"))
        }
    }

    @Test
    fun realEstateSearchAndItsLegalPage() {
        val activity = launch("$web/realestate/homes/search.html?q=leilighet").get()
        assertTrue(waitFor { activity.shows("Lys 3-roms leilighet på Grünerløkka") })
        activity.click("Juridisk informasjon")
        // The real estate and job legal pages are both checked by the text Relevans, while the
        // recommerce page below is checked by Betalt plassering.
        assertTrue(waitFor { activity.shows("Relevans") })
    }

    @Test
    fun jobSearchAndItsLegalPage() {
        val activity = launch("$web/job/fulltime/search.html").get()
        assertTrue(waitFor { activity.shows("Android-utvikler") })
        activity.click("Juridisk informasjon")
        assertTrue(waitFor { activity.shows("Relevans") })
    }

    @Test
    fun recommerceLegalPageFromItsResultPage() {
        // This test uses a sofa query, so the legal page opens from a result page with a hit other
        // than the sykkel ones.
        val activity = launch("$web/bap/common/search.html?q=sofa").get()
        assertTrue(waitFor { activity.shows("Sofa, 3-seter i grått stoff") })
        activity.click("Juridisk informasjon")
        assertTrue(waitFor { activity.shows("Betalt plassering") })
    }
}
