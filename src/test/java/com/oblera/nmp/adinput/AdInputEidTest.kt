package com.oblera.nmp.adinput

import android.net.Uri
import android.webkit.WebView
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * With the stand-in's eID toggle on, a logged-in user completes a Torget ad sent with shipping; the editor
 * goes on to shipping (the stand-in's redirect), and the eID verification asks first; "Ikke nå" returns to the editor,
 * "Bekreft med eID" opens the verification web view, and once verified there (the stand-in's page) shipping opens.
 */
@RunWith(RobolectricTestRunner::class)
class AdInputEidTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eidIsAskedForBeforeShipping() {
        val activity = loggedIn().get()
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.shows("Torget") })
        activity.click("Torget")
        assertTrue(waitFor { activity.shows("Hopp over") })
        activity.click("Hopp over")
        // The texts on screen are the failure message, so a timeout shows what the editor showed
        // instead.
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Fyll ut Overskrift") })
        activity.type("Overskrift", "Lampe i messing")
        activity.type("Pris", "350")
        // Title and price fill the required fields, so their prompts are gone before shipping is
        // chosen.
        assertTrue(waitFor { activity.shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Send varen med frakt")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Frakt og levering") })
        activity.click("Frakt og levering")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Bekreft identiteten din") && activity.shows("Bekreft med eID") })
        activity.click("Ikke nå")
        // Declining leaves the editor on the same ad, with shipping still reachable.
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Rediger annonse") && activity.shows("Frakt og levering") })

        // Asking again shows the prompt again, since nothing was verified.
        activity.click("Frakt og levering")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Bekreft med eID") })
        activity.click("Bekreft med eID")
        assertTrue(waitFor { activity.views().any { it is WebView } })
        val web = activity.views().filterIsInstance<WebView>().first()
        // Each round waits for the session page, loads it, and waits for the verify page it leads
        // to. It then loads that page again, passing the userId from its own query and the given
        // nationalId as the second argument.
        val verify = { nationalId: String ->
            assertTrue(waitFor { shadowOf(web).lastLoadedUrl?.contains("/signin/session?") == true })
            web.open(shadowOf(web).lastLoadedUrl)
            assertTrue(waitFor { shadowOf(web).lastLoadedUrl.contains("/verify?") })
            web.open(shadowOf(web).lastLoadedUrl, "userId=" + Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("userId") + "&nationalId=$nationalId")
        }
        // A ten-digit number ends in the failure message with a retry.
        verify("0101901234")
        assertTrue(waitFor { activity.shows("Verifiseringen mislyktes. Prøv igjen.") })
        activity.click("Prøv igjen")
        // The eleven-digit number passes and opens shipping.
        verify("01019012345")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Levering av Lampe i messing") && !activity.shows("Bekreft med eID") })
        // Back from shipping returns to the editor, which no longer asks for eID.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Rediger annonse") && !activity.shows("Bekreft med eID") })
    }
}
