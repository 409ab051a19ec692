package com.oblera.nmp

import android.content.Intent
import android.net.Uri
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The seller's card on an item page, the seller's public profile with follow, and the
 * follow page from my page (followed users, followers, removing one). One login a JVM: one logged-in test.
 */
@RunWith(RobolectricTestRunner::class)
class TrustTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun follows() = Backend.state.list("follows").map { it.path("follower").asText() + ">" + it.path("followed").asText() }

    @Test
    fun theSellersCardOpensTheProfileToFollowAndTheFollowPageListsFollows() {
        // Seeded before launch so the follow page later counts one follower and has one row to
        // remove.
        Backend.state.list("follows").addObject().put("follower", "1003").put("followed", "1001")
        val app = loggedIn()
        val activity = app.get()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/3001")))
        assertTrue(waitFor(20) { activity.shows("Ola Hansen") && activity.shows("Medlem siden 2021") })
        activity.click("Ola Hansen")
        assertTrue(waitFor { activity.shows("Barnesykkel 16 tommer") && activity.shows("Følg") })
        activity.click("Følg")
        assertTrue(waitFor { activity.shows("Følger") })
        // Following appends a new pair after the seeded one rather than replacing it.
        assertEquals(listOf("1003>1001", "1001>1002"), follows())

        activity.click("Forsiden")
        activity.click("Min side")
        assertTrue(waitFor { activity.shows("Mine vurderinger") })
        activity.click("Følger")
        assertTrue(waitFor { activity.shows("Følger (1)") && activity.shows("Ola Hansen") && activity.shows("Slutt å følge") })
        activity.click("Følgere (1)")
        assertTrue(waitFor { activity.shows("Per Olsen") })
        // The first "Fjern" is the row's button; the second confirms the dialog.
        activity.click("Fjern")
        assertTrue(waitFor { activity.shows("Fjerne følger?") })
        activity.click("Fjern")
        assertTrue(waitFor { activity.shows("Følgere (0)") })
        // Only the seeded pair goes; the follow made on the profile stays.
        assertEquals(listOf("1001>1002"), follows())
    }
}
