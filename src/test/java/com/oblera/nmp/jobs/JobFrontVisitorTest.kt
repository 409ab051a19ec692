package com.oblera.nmp.jobs

import com.oblera.nmp.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The job market front for a visitor who is not logged in: it goes on to the job search (a JVM of its own: CandidateJobsTest logs in). */
@RunWith(RobolectricTestRunner::class)
class JobFrontVisitorTest : AppTest() {

    @Test
    fun aVisitorWhoIsNotLoggedInGoesOnFromTheJobFrontToTheJobSearch() {
        val activity = launch("https://www.marketplace.example/job/browse.html").get()
        assertTrue(waitFor { activity.shows("Android-utvikler") })
    }
}
