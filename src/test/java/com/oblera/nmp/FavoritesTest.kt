/*
 * Drives the favourites screens through the activity that AppTest's launch returns, acting by
 * shown text with click and type, waiting with waitFor, and checking each effect in
 * Backend.state's collections. The first test's steps build on one another: it adds ad 3002 to
 * folder 1, then creates, renames and deletes a folder, sorts, annotates and shares folder 1, and
 * last saves ad 3001 from its item page. The other two tests open a link and check only what the
 * page shows.
 */
package com.oblera.nmp

import android.content.Intent
import android.net.Uri
import android.view.View
import backend.Backend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant

/**
 * The logged-in user's favourite folders (create, rename, delete) and the ads in one (sorted,
 * a note written, the list shared), an item page's heart that saves its ad in a folder, a list someone shared and the page of a
 * favourite that was sold (with ads like it), opened from their links.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // a folder's two ads in view
class FavoritesTest : AppTest() {

    @After
    fun tearDown() {
        // Ends the Koin context that this test's app ran with, so that none is left running when
        // the next test launches.
        stopKoin()
    }

    /**
     * The folder count, sort order and note below all depend on ad 3002 having been added to
     * folder 1 first.
     */
    @Test
    fun foldersAreCreatedRenamedAndDeletedFromMyPage() {
        // Kari saved the sofa today, after the car.
        Backend.state.find("favoriteFolders", "id", "1")!!.apply { withArray("adIds").add("3002"); with("added").put("3002", Instant.now().toString()) }
        val app = launch()
        val activity = app.get()
        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        activity.click("Favoritter")
        // Folder 1 holds two ads once 3002 is added, so its row reads "2 favoritter".
        assertTrue(waitFor { activity.shows("Lag ny liste") && activity.shows("2 favoritter") })
        activity.click("Lag ny liste")
        assertTrue(waitFor { activity.shows("Navn på listen") })
        activity.type("Navn på listen", "favoritter")
        // The name "favoritter" is refused as a duplicate of the existing "Favoritter", so the
        // name check ignores case.
        activity.click("Lag ny liste")
        assertTrue(waitFor { activity.shows("Du har allerede en liste med dette navnet") })
        activity.type("Navn på listen", "Sykler")
        activity.click("Lag ny liste")
        // The new folder shows as empty and the name dialog has closed.
        assertTrue(waitFor { activity.shows("0 favoritter") && !activity.shows("Navn på listen") })
        assertTrue(Backend.state.find("favoriteFolders", "name", "Sykler") != null)

        activity.click("Sykler")
        assertTrue(waitFor { activity.shows("Innstillinger") })
        activity.click("Innstillinger")
        activity.click("Endre navn")
        // type finds its field by the text that field shows, so each rename names the field's
        // current text: "Sykler" here, then "Favoritter" after the rejected try.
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
        // The first "Slett" opens the confirmation dialog, and this second one confirms it.
        activity.click("Slett")
        assertTrue(waitFor { activity.shows("Lag ny liste") && !activity.shows("Sykkeldeler") })
        assertTrue(Backend.state.find("favoriteFolders", "name", "Sykkeldeler") == null)

        activity.click("2 favoritter")
        // The sofa, added just above at Instant.now(), is listed before the car.
        assertTrue(waitFor { activity.texts().filter { it.startsWith("Sofa") || it.startsWith("Volkswagen") } == listOf("Sofa, 3-seter i grått stoff", "Volkswagen Golf 1.6 TDI") })
        activity.click("Dato lagret")
        // "Dato lagret" is the sort control's current label; choosing "Sist endret" puts the car
        // first.
        activity.click("Sist endret")
        assertTrue(waitFor { activity.texts().filter { it.startsWith("Sofa") || it.startsWith("Volkswagen") } == listOf("Volkswagen Golf 1.6 TDI", "Sofa, 3-seter i grått stoff") })

        // findViewById returns the first view with this id, here the car's settings after the
        // re-sort, which is why the note is then stored for ad 4001.
        activity.findViewById<View>(no.fenrivex.android.favorites.R.id.settings).performClick()
        activity.click("Legg til notat")
        activity.type("Rediger notat", "Spør om servicehefte")
        activity.click("Lagre")
        assertTrue(waitFor { activity.shows("Spør om servicehefte") })
        assertTrue(Backend.state.find("favoriteComments", "adId", "4001")!!.path("comment").asText() == "Spør om servicehefte")

        activity.click("Innstillinger")
        activity.click("Del listen")
        assertTrue(waitFor { Backend.state.find("favoriteFolders", "id", "1")!!.hasNonNull("shareId") })
        // the link copied once the app has the share id that the stand-in gave
        val link = "sharedfavoritelist/" + Backend.state.find("favoriteFolders", "id", "1")!!.path("shareId").asText()
        // Each try clicks the visible copy button and reads the next started activity, whose
        // wrapped EXTRA_INTENT's text must end with the link.
        assertTrue(waitFor {
            activity.views().first { it.id == no.fenrivex.android.favorites.R.id.settings_share_link_copy && it.isShown }.performClick()
            shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link)
        })

        // The heart on an item page, a folder picked in its sheet
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/3001")))
        // Ad 3001's item page opens from a web link passed through newIntent, and it gets a wait
        // of 20 rather than the default.
        assertTrue(waitFor(20) { activity.shows("Sykkel, Trek FX 3") && activity.shows("Favoritt") })
        activity.click("Favoritt")
        assertTrue(waitFor { activity.shows("Lag ny liste") && activity.shows("Favoritter") })
        activity.click("Favoritter")
        assertTrue(waitFor { activity.shows("Lagret i Favoritter") })
        // "Favoritter" is folder 1, so the ad is checked in that folder's adIds.
        assertTrue(Backend.state.find("favoriteFolders", "id", "1")!!.path("adIds").any { it.asText() == "3001" })
    }

    @Test
    fun aSharedListOpensFromItsLink() {
        // The link's last path segment matches this share id, so it opens folder 1, which holds
        // the car.
        Backend.state.find("favoriteFolders", "id", "1")!!.put("shareId", "k4r1d3lt")
        val activity = launch("https://www.marketplace.example/delt-favorittliste/k4r1d3lt").get()
        assertTrue(waitFor { activity.shows("Volkswagen Golf 1.6 TDI") })
    }

    @Test
    fun aSoldFavouriteOpensFromItsLink() {
        // The page for sold ad 3006 lists other ads as well, checked here by the helmet.
        val activity = launch("https://www.marketplace.example/recommerce/item/3006/sold").get()
        assertTrue(waitFor { activity.shows("Skrivebord i eik") && activity.shows("Sykkelhjelm, str. M") })
    }
}
