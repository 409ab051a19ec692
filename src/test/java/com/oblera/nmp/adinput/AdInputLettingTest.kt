/*
 * Drives one letting through the app's own editor on a logged-in Robolectric activity. The steps
 * are new ad, real estate, letting, title and monthly rent, continue, free product, then publish.
 * Each step waits for the next screen's text before clicking. The backend's shared state is
 * checked twice under its lock: once for the new ad's type, and again after publishing for the
 * same ad node's status and price.
 */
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

/** Ad input in real estate: a letting, the market's ad type that the app's own editor makes, is made and published there. */
@RunWith(RobolectricTestRunner::class)
class AdInputLettingTest : AppTest() {

    @After
    fun tearDown() {
        // Clears the global Koin context after each test, so a later test in the same JVM does not
        // find one already running.
        stopKoin()
    }

    @Test
    fun aUserPublishesALettingInTheAppsEditor() {
        val activity = loggedIn().get()
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.laidOut().shows("Eiendom") })
        activity.click("Eiendom")
        assertTrue(waitFor { activity.laidOut().shows("Bolig til leie") && activity.shows("Åpnes i nettleseren") })
        activity.click("Bolig til leie")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Fyll ut Overskrift") })
        // Takes the last entry of "ads" as the draft the editor just created. This holds only if
        // nothing else adds an ad in between.
        val letting = synchronized(Backend.state) { Backend.state.list("ads").last() }
        assertEquals("realestate-letting", letting.path("adType").asText())
        activity.field("Overskrift").setText("Hybel på Tøyen")
        activity.field("Månedsleie").setText("7500")
        // Filling both required fields must clear every "Fyll ut" prompt before "Fortsett" is
        // used.
        assertTrue(waitFor { activity.laidOut().shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Fortsett")
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Velg Gratis annonse") })
        activity.click("Velg Gratis annonse")
        assertTrue(waitFor { activity.shows("Publiser annonsen") })
        activity.click("Publiser annonsen")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Annonsen er publisert") })
        // The node fetched before editing is read again, so this relies on the backend updating
        // that node in place. Pairing status with price lets one assertion report both.
        synchronized(Backend.state) { assertEquals("active" to 7500L, letting.path("status").asText() to letting.path("price").asLong()) }
    }
}
