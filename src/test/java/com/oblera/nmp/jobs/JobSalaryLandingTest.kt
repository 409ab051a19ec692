package com.oblera.nmp.jobs

import android.content.Intent
import android.net.Uri
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the job market front: its salary button opens the salary comparison's landing page, which goes on to the employment step. */
@RunWith(RobolectricTestRunner::class)
class JobSalaryLandingTest : AppTest() {

    @Test
    fun theJobFrontsSalaryButtonOpensTheLandingPageWhichGoesOnToTheEmployment() {
        val app = loggedIn()
        val activity = app.get()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/job/browse.html")).setClass(activity, NmpActivity::class.java))
        assertTrue(waitFor { activity.shows("Hva er arbeidssituasjonen din?") })
        activity.click("Sammenlign lønn")
        assertTrue(waitFor { activity.shows("Hvordan er lønnen din sammenlignet med andres?") })
        assertTrue(activity.shows("Lønnen din lagres anonymt"))
        // kari has no job profile yet: the flow goes straight on to entering the employment
        activity.click("Kom i gang")
        assertTrue(waitFor { activity.shows("Navn på arbeidsgiver") })
    }
}
