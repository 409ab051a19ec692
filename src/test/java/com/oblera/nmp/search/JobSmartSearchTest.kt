package com.oblera.nmp.search

import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The job smart search and its AI summary: from its link, answers a typed question from the stand-in's job ads (a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
class JobSmartSearchTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun jobSmartSearchAnswersATypedQuestionAndSummarisesAJob() {
        val activity = launch("app://job/smart_search").get()
        assertTrue(waitFor { activity.shows("Beskriv jobben du ser etter") })
        idle(1)
        activity.type("Beskriv jobben du ser etter", "android i Oslo")
        assertTrue(waitFor { activity.shows("android i Oslo") })
        activity.pressImeAction()
        assertTrue(waitFor { activity.shows("Android-utvikler") && activity.shows("Nordlys AS") && activity.shows("dager siden") })
        // a job's AI summary, from its held ad
        activity.click("Android-utvikler")
        assertTrue(waitFor { activity.shows("AI-generert sammendrag") && activity.shows("Vi søker en erfaren Android-utvikler.") })
    }
}
