package com.oblera.nmp.jobs

import backend.Backend
import com.fasterxml.jackson.databind.node.ArrayNode
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import no.fenrivex.android.candidateprofile.onboarding.nextrole.NextRoleFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The job market front from its front-page tile (its smart search card), the profile onboarding from it, and the candidate profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // the CV's sections below the summary are in view
class CandidateJobsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Waits until the screen shows [text]; fails with what it shows instead. */
    private fun NmpActivity.await(text: String) {
        if (!waitFor { shows(text) }) throw AssertionError("\"$text\" not on the screen: ${texts()} " + supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments.map { f -> f::class.simpleName } })
    }

    private fun kariProfile() = Backend.state.find("jobProfiles", "userId", "1001")

    @Test
    fun aCandidateMakesAProfileFromTheJobMarketFront() {
        val app = loggedIn()
        val activity = app.get()
        // the front page's Jobb tile opens the job market front
        activity.click("Forsiden")
        activity.await("Marked: Jobb")
        activity.click("Marked: Jobb")
        activity.await("I jobb")
        // the front's smart search card opens the smart search screen
        activity.click("Smart søk")
        activity.await("Start ny samtale")
        activity.onBackPressedDispatcher.onBackPressed()
        activity.await("I jobb")

        activity.click("I jobb")
        activity.await("Stillingstittel")
        assertEquals("EMPLOYED", kariProfile()!!.path("workSituation").asText())
        assertEquals("kari@example.no", kariProfile()!!.path("email").asText())
        activity.type("Stillingstittel", "Android-utvikler")
        idle(1) // the field sends what was typed once the typing pauses
        activity.type("Navn på arbeidsgiver", "Nordlys AS")
        idle(1)
        activity.click("Neste")
        activity.await("Søk etter sted")
        activity.await("Bergen")
        activity.click("Bergen")
        activity.click("Neste")
        activity.await("Kotlin")
        activity.click("Kotlin")
        activity.click("Lag profil")
        assertTrue(waitFor { kariProfile()!!.path("preferredSkills").size() == 1 })

        val held = kariProfile()!!
        assertEquals("Android-utvikler", held.path("employments")[0].path("title").asText())
        assertEquals("Nordlys AS", held.path("employments")[0].path("company").asText())
        assertEquals("Bergen", held.path("preferredLocations")[0].path("name").asText())
        activity.await("Ønsket neste jobb")
        assertTrue(activity.shows("Bergen") && activity.shows("Kotlin"))
        activity.click("Kotlin")
        activity.await("Neste jobb")
        activity.click("CV")
        activity.await("Nordlys AS")

        // the contact info with a malformed phone number is not saved
        activity.click("kari@example.no")
        activity.await("Telefonnummer (+47)")
        activity.type("Telefonnummer (+47)", "12")
        activity.click("Lagre")
        idle(1)
        assertTrue(kariProfile()!!.path("phoneNumber").asText() != "12")

        // the next role, opened from its link outside onboarding, keeps the other preferred locations when it saves
        (kariProfile()!!.path("preferredLocations") as ArrayNode).addObject().put("name", "Oslo")
        val nextRole = launch(NextRoleFragment.createDeeplink(false).toString()).get()
        nextRole.await("Hvor vil du jobbe?")
        nextRole.click("Neste")
        assertTrue(waitFor { !nextRole.shows("Hvor vil du jobbe?") })
        assertEquals(listOf("Bergen", "Oslo"), kariProfile()!!.path("preferredLocations").map { it.path("name").asText() })
    }
}
