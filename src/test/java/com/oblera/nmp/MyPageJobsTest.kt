package com.oblera.nmp

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 13.1: my page for the logged-in user: the header from the profile the stand-in holds, the items and the rewards entry. */
@RunWith(RobolectricTestRunner::class)
class MyPageJobsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun myPageShowsTheLoggedInUser() {
        val app = launch()
        val activity = app.get()
        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        assertTrue(activity.shows("kari@example.no"))
        assertTrue(activity.shows("Verifisert"))
        assertTrue(activity.shows("Favoritter"))
        assertTrue(waitFor { activity.shows("Fordeler") })
    }
}
