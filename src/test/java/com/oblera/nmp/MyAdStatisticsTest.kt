package com.oblera.nmp

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * For an ad that no one has viewed (ola's bike, a login of its own in this JVM): its statistics page, from
 * its management page, stays open and shows the days of its period, each with no clicks.
 */
@RunWith(RobolectricTestRunner::class)
class MyAdStatisticsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theStatisticsOfAnAdWithNoViewsShowItsDays() {
        val activity = loggedIn("ola@example.no", "hemmelig2").get()
        assertTrue(waitFor { activity.shows("Mine annonser") })
        activity.click("Mine annonser")
        assertTrue(waitFor { activity.drawn().shows("Sykkel, Trek FX 3") })
        activity.click("Sykkel, Trek FX 3")
        assertTrue(waitFor { activity.shows("Se mer statistikk") })
        activity.click("Se mer statistikk")
        val day = Regex("\\d\\d\\.\\d\\d\\.\\d{4}")
        assertTrue(waitFor { activity.shows("Klikk over tid") && activity.texts().any { it.matches(day) } })
        // the histogram scrolled to its last day, and the page is still there
        idle(3)
        assertTrue(activity.shows("Nåværende annonseperiode") && activity.texts().count { it.matches(day) } > 1)
    }
}
