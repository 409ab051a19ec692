package com.oblera.nmp

import android.net.Uri
import android.webkit.WebView
import backend.Backend
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A user logs in through the sign-in page and the redirect when an item page's heart
 * asks for it, and the heart's folder sheet opens after it; then the user verifies from my page in the web view that the session
 * signs in to the web; a session the server ended logs the user out.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aUserLogsInForAGatedActionAndVerifies() {
        // A login-gated action: the heart of an item page, logged out, asks for login and goes on after it.
        val app = launch("https://www.marketplace.example/3003")
        val activity = app.get()
        assertTrue(waitFor(20) { activity.shows("Barnesykkel 16 tommer") && activity.shows("Favoritt") })
        activity.click("Favoritt")
        val page = loginPage()
        assertNull(signIn(page, "ola@example.no", "feil passord"))

        assertTrue(app.signInInBrowser(page, "ola@example.no", "hemmelig2"))
        assertTrue(waitFor { activity.shows("Lag ny liste") })
        activity.onBackPressedDispatcher.onBackPressed()
        activity.click("Min side")
        assertTrue(waitFor { activity.shows("Ola Hansen") && activity.shows("Bli verifisert") })

        activity.click("Verifiser deg")
        val web = activity.views().filterIsInstance<WebView>().first()
        val verify = { nationalId: String ->
            assertTrue(waitFor { shadowOf(web).lastLoadedUrl.contains("/signin/session?") })
            web.open(shadowOf(web).lastLoadedUrl)
            assertTrue(waitFor { shadowOf(web).lastLoadedUrl.contains("/verify?") })
            web.open(shadowOf(web).lastLoadedUrl, "userId=" + Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("userId") + "&nationalId=$nationalId")
        }
        verify("0101901234")
        assertTrue(waitFor { activity.shows("Verifiseringen mislyktes. Prøv igjen.") })
        activity.click("Prøv igjen")
        verify("01019012345")
        assertTrue(waitFor { activity.shows("Ola Hansen") && activity.shows("Verifisert") && !activity.shows("Bli verifisert") })

        // The session ended on the server (it expired): the next call is refused, and the app logs the user out.
        Backend.state.list("sessions").removeAll()
        activity.click("Favoritter")
        assertTrue(waitFor { !org.koin.core.context.GlobalContext.get().get<no.fenrivex.authdata.SpidInfo>().isLoggedIn })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Logg inn for å fortsette") && !activity.shows("Ola Hansen") })
    }
}
