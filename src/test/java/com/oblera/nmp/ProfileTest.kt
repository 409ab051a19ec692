package com.oblera.nmp

import android.webkit.WebView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A home's item page shows its agency's profile box, with its registration number though it has no button link,
 * whose agent opens the realtor profile page.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    @Test
    fun aHomeShowsItsAgencyAndTheAgentsRealtorProfile() {
        val activity = launch("https://www.marketplace.example/5001").get()
        val texts = listOf("Vi kjenner Grünerløkka", "Siri Megler", "Eiendomsmegler MNEF", "Se meglerprofilen", "Org.nr. 912345678")
        val shown = waitFor(20) { texts.all { activity.shows(it) } }
        if (!shown) println("Shown: ${activity.texts()}")
        assertTrue(shown)
        activity.click("Se meglerprofilen")
        assertTrue(waitFor {
            activity.views().filterIsInstance<WebView>().any { it.isShown && shadowOf(it).lastLoadedUrl.startsWith(System.getProperty("nmp.backend") + "realtor/91234567") }
        })
    }
}
