package com.oblera.nmp

import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 14.1 with 1.4 and 13.1: a user logs in from my page through the sign-in page and the redirect. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aUserLogsInFromMyPage() {
        val app = launch()
        val activity = app.get()
        activity.click("Min side")
        assertTrue(waitFor { activity.shows("Logg inn") })
        activity.click("Logg inn")
        val page = loginPage()
        assertNull(signIn(page, "kari@example.no", "feil passord"))

        Robolectric.buildActivity(AccountRedirectActivity::class.java, signIn(page, "kari@example.no", "hemmelig1")).setup()
        val back = { generateSequence { shadowOf(activity.application).nextStartedActivity } }
        assertTrue(waitFor { back().firstOrNull { it.component?.className == NmpActivity::class.java.name }?.let { app.newIntent(it) } != null })
        assertTrue(waitFor { activity.shows("Kari Nordmann") })
    }
}
