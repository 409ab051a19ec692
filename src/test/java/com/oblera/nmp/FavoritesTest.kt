package com.oblera.nmp

import backend.Backend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Jobs 11.1, 11.2 and 11.3: the logged-in user's favourite folders (create, rename, delete) and the ads in one, and a list someone shared, opened from its link. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun foldersAreCreatedRenamedAndDeletedFromMyPage() {
        val app = launch()
        val activity = app.get()
        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        activity.click("Favoritter")
        assertTrue(waitFor { activity.shows("Lag ny liste") && activity.shows("1 favoritt") })
        activity.click("Lag ny liste")
        assertTrue(waitFor { activity.shows("Navn på listen") })
        activity.type("Navn på listen", "favoritter")
        activity.click("Lag ny liste")
        assertTrue(waitFor { activity.shows("Du har allerede en liste med dette navnet") })
        activity.type("Navn på listen", "Sykler")
        activity.click("Lag ny liste")
        assertTrue(waitFor { activity.shows("0 favoritter") && !activity.shows("Navn på listen") })
        assertTrue(Backend.state.find("favoriteFolders", "name", "Sykler") != null)

        activity.click("Sykler")
        assertTrue(waitFor { activity.shows("Innstillinger") })
        activity.click("Innstillinger")
        activity.click("Endre navn")
        activity.type("Sykler", "Favoritter")
        activity.click("Lagre")
        assertTrue(waitFor { activity.shows("Du har allerede en liste med dette navnet") })
        activity.type("Favoritter", "Sykkeldeler")
        activity.click("Lagre")
        assertTrue(waitFor { activity.shows("Sykkeldeler") && !activity.shows("Endre navn") })
        assertTrue(Backend.state.find("favoriteFolders", "name", "Sykkeldeler") != null)

        activity.click("Innstillinger")
        activity.click("Slett")
        assertTrue(waitFor { activity.shows("Vil du slette listen?") })
        activity.click("Slett")
        assertTrue(waitFor { activity.shows("Lag ny liste") && !activity.shows("Sykkeldeler") })
        assertTrue(Backend.state.find("favoriteFolders", "name", "Sykkeldeler") == null)

        activity.click("1 favoritt")
        assertTrue(waitFor { activity.shows("Dato lagret") && activity.shows("Drammen") })
    }

    @Test
    fun aSharedListOpensFromItsLink() {
        Backend.state.find("favoriteFolders", "id", "1")!!.put("shareId", "k4r1d3lt")
        val activity = launch("https://www.marketplace.example/delt-favorittliste/k4r1d3lt").get()
        assertTrue(waitFor { activity.shows("1 favoritt") })
    }
}
