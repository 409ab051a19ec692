package com.oblera.nmp

import android.content.Intent
import android.net.Uri
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The seller gives the buyer a review from its link (every question rated before the
 * comment step opens; once given, the link says so), then on my page's reviews replies to the buyer's review and
 * reports it to customer service.
 * One login a JVM: one logged-in test.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun review(id: String) = Backend.state.find("reviews", "id", id)!!

    @Test
    fun aReviewIsGivenFromItsLinkThenRepliedToAndReported() {
        val app = loggedIn()
        val activity = app.get()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/give-review?tradeId=t1-1001")))
        assertTrue(waitFor { activity.shows("Kom i gang") })
        activity.click("Kom i gang")
        // the comment step stays shut while a question has no rating
        activity.click("Steg 3 av 3")
        idle(1)
        assertFalse(activity.shows("Send vurdering"))
        activity.click("Veldig bra")
        activity.click("Steg 2 av 3")
        idle(2)
        activity.click("Bra")
        activity.click("Steg 3 av 3")
        assertTrue(waitFor { activity.shows("Send vurdering") })
        activity.type("", "Rask betaling, anbefales.")
        activity.click("Send vurdering")
        assertTrue(waitFor { activity.shows("Takk for vurderingen!") })
        val given = review("t1-1001")
        assertEquals(listOf("1002", "0.875", "Rask betaling, anbefales."),
            listOf(given.path("toUserId").asText(), given.path("rating").asText(), given.path("text").asText()))

        activity.click("Lukk")
        assertTrue(waitFor { activity.shows("Mine vurderinger") })
        activity.click("Mine vurderinger")
        assertTrue(waitFor { activity.shows("Sofaen var som beskrevet") && activity.shows("8,8") })
        activity.click("Svar")
        activity.type("", "Takk for handelen!")
        activity.click("Send svar")
        assertTrue(waitFor { activity.shows("Svaret er sendt") })
        assertEquals("Takk for handelen!", review("t1-1002").path("reply").path("text").asText())

        activity.click("Rapporter vurdering")
        activity.click("Meld fra til kundeservice")
        assertTrue(waitFor { activity.shows("Ble handelen gjennomført?") })
        // nothing chosen yet: the button does nothing
        activity.click("Fortsett")
        assertTrue(activity.shows("Ble handelen gjennomført?"))
        activity.click("Ja")
        activity.click("Nei", 1)
        activity.click("Fortsett")
        assertTrue(waitFor { activity.shows("Tilbakemelding til kundeservice") })
        activity.type("", "Vurderingen handler ikke om handelen.")
        activity.click("Send")
        assertTrue(waitFor { activity.shows("Takk! Tilbakemeldingen er sendt.") && activity.shows("Rapportert") })
        assertEquals("NO_RULE_VIOLATION", review("t1-1002").path("dispute").path("claim").asText())

        // the link of a review already given
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/gi-vurdering?tradeId=t1-1001")))
        assertTrue(waitFor { activity.shows("Du har allerede gitt en vurdering") })
    }
}
