package com.oblera.nmp

import backend.Backend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Jobs 11.1 and 11.3: the logged-in user's favourite folders, and a list someone shared, opened from its link. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun myPageListsTheUsersFolders() {
        val app = launch()
        val activity = app.get()
        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        activity.click("Favoritter")
        assertTrue(waitFor { activity.shows("Lag ny liste") && activity.shows("1 favoritt") })
    }

    @Test
    fun aSharedListOpensFromItsLink() {
        Backend.state.find("favoriteFolders", "id", "1")!!.put("shareId", "k4r1d3lt")
        val activity = launch("https://www.marketplace.example/delt-favorittliste/k4r1d3lt").get()
        assertTrue(waitFor { activity.shows("1 favoritt") })
    }
}
