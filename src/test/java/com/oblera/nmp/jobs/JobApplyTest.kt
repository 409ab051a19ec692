/*
 * Walks a logged-in candidate through the five-step application for job ad 6001, opened from its
 * item page. The first name is cleared to trigger its validation, the job profile supplies the CV,
 * the AI assistant's draft becomes the letter, and the preview is checked before the application
 * is sent. The test then reads the single held application and checks its status, its letter text,
 * its generated-CV attachment and the checked answer to its extra form field.
 */
package com.oblera.nmp.jobs

import android.content.Intent
import android.net.Uri
import backend.Backend
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A candidate applies in the app from a job's item page, with the letter assistant's draft (a JVM of its own: one login per JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone: on the default 470dp the assistant's five-line input leaves its draft no room
class JobApplyTest : AppTest() {

    @Test
    fun aCandidateAppliesForAJobFromItsItemPage() {
        val app = loggedIn("ola@example.no", "hemmelig2")
        val activity = app.get()
        // The ad's link is delivered to the running, logged-in activity as a new intent rather
        // than through a fresh launch.
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/6001")).setClass(activity, NmpActivity::class.java))
        assertTrue(waitFor { activity.shows("Søk på jobben") })
        activity.click("Søk på jobben")
        assertTrue(waitFor { activity.shows("Personalia") && activity.shows("+4798765432") })

        // Clearing the field that shows Ola empties the first name, so Neste must stay on step 1
        // and show the required-field error.
        activity.type("Ola", "")
        idle(1)
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Fornavn må fylles ut") })
        assertTrue(activity.shows("Steg 1 av 5"))
        activity.type("Fornavn", "Ola")
        idle(1)
        // An idle follows each tap so that the next screen is in place. Bruk jobbprofilen chooses
        // the job profile, whose generated CV is the attachment checked at the end.
        for (tap in listOf("Neste", "Ja", "Neste", "Bruk jobbprofilen", "Neste")) {
            activity.click(tap)
            idle(1)
        }
        assertTrue(waitFor { activity.shows("CV Ola Hansen.pdf") })
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Steg 4 av 5") })
        activity.click("Skriv søknadsbrev med AI")
        assertTrue(waitFor { activity.shows("Bruk som søknadsbrev") })
        activity.click("Bruk som søknadsbrev")
        assertTrue(waitFor { activity.shows("Steg 4 av 5") })
        activity.click("Neste")
        assertTrue(waitFor { activity.shows("Andre dokumenter") })
        activity.click("Forhåndsvis søknaden")
        assertTrue(waitFor { activity.shows("Jeg søker på stillingen som Utvikler hos Nordlys AS.") && activity.shows("CV Ola Hansen.pdf") })
        activity.click("Send søknad")
        assertTrue(waitFor { activity.shows("Søknaden din på Utvikler hos Nordlys AS er sendt.") })
        val sent = Backend.state.list("jobApplications").single()
        assertEquals("application", sent.path("status").asText())
        assertTrue(sent.path("applicationLetter").asText().contains("I dag jobber jeg som Utvikler i Fjordkode AS."))
        assertEquals("CV_JOB_PROFILE_GENERATED", sent.path("attachments")[0].path("type").asText())
        assertTrue(sent.path("additionalFormFieldsWithAnswers")[0].path("answers")[0].path("isChecked").asBoolean())
    }
}
