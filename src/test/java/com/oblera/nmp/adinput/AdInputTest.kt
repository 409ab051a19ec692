package com.oblera.nmp.adinput

import backend.Backend
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * As one run: a logged-in user opens the new-ad tab (the foundation graph, the stand-in's
 * toggles leaving AdInsertionMVV on), picks Torget from the stand-in's markets, skips the camera, fills the editor's
 * form (a required field left empty shows its error); the stand-in holds the draft with what was typed. Then
 * the user picks the free product among the stand-in's, publishes, and the receipt shows the published ad, whose
 * page in my ads the receipt's button opens.
 */
@RunWith(RobolectricTestRunner::class)
class AdInputTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aUserPostsAnAd() {
        val activity = loggedIn().get()
        activity.click("Ny annonse")
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Torget") })
        activity.click("Torget")
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Hopp over") })
        activity.click("Hopp over")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Fyll ut Overskrift") })
        val ad = Backend.state.list("ads").last()
        assertEquals("draft", ad.path("status").asText())
        assertEquals("1001", ad.path("ownerId").asText())
        activity.field("Overskrift").setText("Lampe i messing")
        activity.field("Pris").setText("350")
        assertTrue(waitFor { ad.path("title").asText() == "Lampe i messing" && ad.path("price").asLong() == 350L })
        assertTrue(waitFor { activity.laidOut().shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Fortsett")
        // The stand-in's products; the free one is chosen and published without payment.
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Velg Gratis annonse") && activity.shows("Mer synlig") })
        activity.click("Velg Gratis annonse")
        assertTrue(waitFor { activity.shows("Publiser annonsen") })
        activity.click("Publiser annonsen")
        // The receipt of the held order; the ad is published.
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Annonsen er publisert") && activity.shows("Gratis annonse") })
        assertEquals("active", ad.path("status").asText())
        // The receipt's button leads through my ads to the published ad's management page.
        activity.click("Gå til mine annonser")
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Administrer annonse") && activity.shows("Lampe i messing") })
    }
}
