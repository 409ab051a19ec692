package com.oblera.nmp.jobs

import android.content.Intent
import android.net.Uri
import backend.Backend
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The job market front's salary card, the salary page of the job profile, and the salary comparison from it (employment, job title
 * check, salary), whose result the stand-in computes from the salaries it holds (a JVM of its own: one login per JVM).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class JobSalaryTest : AppTest() {

    @Test
    fun aCandidateComparesTheirSalaryFromTheJobProfile() {
        val app = loggedIn("ola@example.no", "hemmelig2")
        val activity = app.get()
        // the job market front's salary card, with no salary yet, says what it leads to
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/job/browse.html")).setClass(activity, NmpActivity::class.java))
        assertTrue(waitFor { activity.shows("Ola Hansen") && activity.shows("Legg inn lønnen din og se hvordan den står seg mot andres.") })
        // Ola has a profile, so the front's banner asks no work situation
        assertFalse(activity.shows("Hva er arbeidssituasjonen din?"))
        activity.click("Legg inn lønnen din og se hvordan den står seg mot andres.")
        assertTrue(waitFor { activity.shows("Kom i gang") })
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/job/profile/landing")).setClass(activity, NmpActivity::class.java))
        assertTrue(waitFor { activity.shows("Din jobbprofil") })
        activity.click("Din jobbprofil")
        assertTrue(waitFor { activity.shows("Sammenlign lønn") })
        activity.click("Sammenlign lønn")
        assertTrue(waitFor { activity.shows("Legg inn lønnen din") })

        activity.click("Legg til lønn")
        assertTrue(waitFor { activity.shows("Velg stillingen du vil sammenligne lønn for.") })
        activity.click("Utvikler")
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Arbeidsgiver") && activity.shows("Fjordkode AS") })
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Stemmer det?") })
        activity.click("Utvikler", 1)
        idle(1)
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Jobber du heltid eller deltid?") })
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Grunnlønn") })
        activity.type("Grunnlønn", "650000")
        idle(1)
        activity.click("Nei")
        activity.click("Sammenlign lønn")
        val employment = { Backend.state.find("jobProfiles", "userId", "1002")!!.path("employments")[0] }
        assertTrue(waitFor { employment().has("salary") })
        assertEquals("Utvikler", employment().path("structuredTitle").asText())
        assertEquals(650000, employment().path("salary").path("amount").path("total").asInt())

        // back on the salary page, it now shows the salary and compares it
        repeat(6) { if (!activity.shows("Legg inn lønnen din") && !activity.shows("Knyttet til Utvikler i jobbprofilen")) activity.click("Tilbake").also { idle(2) } }
        assertTrue(waitFor { activity.shows("Knyttet til Utvikler i jobbprofilen") })
        activity.click("Total lønn")
        assertTrue(waitFor { activity.shows("Gjennomsnittslønn") })
        assertTrue(activity.texts().toString(), activity.shows("685") && activity.shows("under gjennomsnittet"))
    }
}
