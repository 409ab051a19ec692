package com.oblera.nmp

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 22.3 (its own class: only the first login of a test JVM completes, and TrackingTest's jobs run logged out). */
@RunWith(RobolectricTestRunner::class)
class TrackingLoginTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** A user who logs in is registered with Braze as the user the stand-in holds. */
    @Test
    fun loggingInRegistersTheUserWithBraze() {
        val app = launch()
        assertTrue(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        assertTrue(waitFor { com.braze.Braze.getInstance(app.get()).currentUser?.userId == "1001" })
    }
}
