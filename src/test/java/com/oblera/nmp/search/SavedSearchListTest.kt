/*
 * Drives one logged-in user's saved-search list through the activity and checks each step in two
 * places. The rows lambda checks the screen, and the ola lambda checks the test backend by listing
 * the names of that user's saved searches. Each step waits for the screen to change before the
 * next click, because later clicks pick the first matching text.
 */
package com.oblera.nmp.search

import backend.Backend
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The saved-search list from my page: sort, rename, delete and open one (one login: a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
class SavedSearchListTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun sortRenameDeleteAndOpenASavedSearch() {
        val activity = loggedIn("ola@example.no", "hemmelig2").get()
        val ola = { Backend.state.list("savedSearches").filter { it.path("userId").asText() == "1002" }.map { it.path("name").asText() } }
        assertTrue(waitFor { activity.shows("2 lagrede søk") })
        activity.click("Lagrede søk")
        // Only the three known search names are kept, so the comparison sees their order on screen
        // and ignores every other text.
        val rows = { activity.drawn().texts().filter { it in setOf("Sykkelhjelm", "Barnesykkel i Bergen", "Sykkel til Sofie") } }
        // newest first, then by name
        assertTrue(waitFor { rows() == listOf("Sykkelhjelm", "Barnesykkel i Bergen") })
        activity.click("Nyeste først")
        activity.click("Alfabetisk")
        assertTrue(waitFor { rows() == listOf("Barnesykkel i Bergen", "Sykkelhjelm") })

        // rename from the row's settings: an empty name is refused
        activity.click("Endre navn")
        assertTrue(waitFor { activity.shows("Del søket") })
        // The first click opened the row's settings sheet, and this one, inside the sheet, opens
        // the rename field.
        activity.click("Endre navn")
        activity.type("Barnesykkel", "")
        activity.click("Lagre")
        assertTrue(waitFor { activity.shows("Navnet kan ikke være tomt") })
        activity.type("", "Sykkel til Sofie")
        activity.click("Lagre")
        assertTrue(waitFor { rows() == listOf("Sykkel til Sofie", "Sykkelhjelm") })
        // The backend must hold the new name as well, not only the list on screen.
        assertEquals(listOf("Sykkel til Sofie", "Sykkelhjelm"), ola())

        // delete, once confirmed
        activity.click("Endre navn")
        activity.click("Slett søk")
        // The confirmation names the search being deleted, which is the first row after the
        // alphabetical sort.
        assertTrue(waitFor { activity.shows("Slette «Sykkel til Sofie»?") })
        activity.click("Slett")
        assertTrue(waitFor { rows() == listOf("Sykkelhjelm") })
        assertEquals(listOf("Sykkelhjelm"), ola())

        // open one: its results
        activity.click("Sykkelhjelm")
        assertTrue(waitFor { activity.shows("Sykkelhjelm, str. M") && activity.shows("treff") })
    }
}
