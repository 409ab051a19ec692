/*
 * Takes Auth from Koin and checks getWebSessionURL in two cases that must return the URL
 * unchanged: the app's own site for a logged-out user, and another host for a logged-in user.
 * blockingGet waits for the single result, so each comparison is synchronous.
 */
package no.fenrivex.android.auth

import no.fenrivex.android.AppEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun webLinksOpenAsTheyAreUnlessALoggedInUserGoesToTheAppsOwnSite() {
        val auth = GlobalContext.get().get<Auth>()
        val ownSite = AppEnvironment.webServer + "my-page"
        val otherSite = "https://help.example.org/article"

        assertEquals(ownSite, auth.getWebSessionURL(ownSite, 0, isLoggedIn = false).blockingGet())
        assertEquals(otherSite, auth.getWebSessionURL(otherSite, 42, isLoggedIn = true).blockingGet())
    }
}
