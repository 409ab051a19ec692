package com.oblera.nmp

import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * A logged-in user gives and withdraws consents and objects in privacy settings, in the other services'
 * section and in our own services'; the stand-in holds them.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun held() = Backend.state.list("privacyChoices").filter { it.path("subject").asText() == "users/1001" }.map { it.path("kind").asText() to it.path("setting").asText() }

    /** The state the privacy list shows under [title], in our services' section ([row] 0) or the other services' (1). */
    private fun NmpActivity.stateOf(title: String, row: Int = 1) = texts().let { texts -> texts.withIndex().filter { it.value == title }.getOrNull(row)?.let { texts[it.index + 1] } }

    @Test
    fun aUserGivesAndWithdrawsConsentsInPrivacySettings() {
        val activity = loggedIn().get()
        activity.click("Personvern")
        assertTrue(waitFor { activity.stateOf("Nyhetsbrev på e-post") == "Av" })
        assertEquals("På", activity.stateOf("Tilpassede anbefalinger"))

        activity.click("Nyhetsbrev på e-post", 1)
        assertTrue(waitFor { activity.shows("Slå på") })
        activity.click("Slå på")
        assertTrue(waitFor { activity.stateOf("Nyhetsbrev på e-post") == "På" })
        assertEquals(listOf("consent" to "nyhetsbrev-paa-epost"), held())

        // a legitimate interest that the user objects to
        activity.click("Tilpassede anbefalinger", 1)
        assertTrue(waitFor { activity.shows("Slå av") })
        activity.click("Slå av")
        assertTrue(waitFor { activity.stateOf("Tilpassede anbefalinger") == "Av" })

        activity.click("Nyhetsbrev på e-post", 1)
        assertTrue(waitFor { activity.shows("Slå av") })
        activity.click("Slå av")
        assertTrue(waitFor { activity.stateOf("Nyhetsbrev på e-post") == "Av" })
        assertEquals(listOf("objection" to "tilpasset-innhold"), held())

        // a row of our own services shows its state, and its sheet's button changes it
        assertEquals("Av", activity.stateOf("Nyhetsbrev på e-post", 0))
        activity.click("Nyhetsbrev på e-post", 0)
        assertTrue(waitFor { activity.shows("Slå på") })
        activity.click("Slå på")
        assertTrue(waitFor { activity.stateOf("Nyhetsbrev på e-post", 0) == "På" })
        assertEquals(listOf("objection" to "tilpasset-innhold", "consent" to "nyhetsbrev-paa-epost"), held())
    }
}
