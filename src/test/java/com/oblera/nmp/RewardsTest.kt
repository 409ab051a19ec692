package com.oblera.nmp

import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * Jobs 19.1 and 19.2 for the logged-in user (one login a JVM): the rewards centre from my page and from its link,
 * with the challenges' progress counted from the user's held ads, and a challenge's details from its card and link.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun ActivityController<NmpActivity>.open(link: String) =
        newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(get().packageName, NmpActivity::class.java.name))

    @Test
    fun rewardsCentreAndChallenges() {
        val app = loggedIn()
        val activity = app.get()
        assertTrue(waitFor { activity.shows("Fordeler") })
        activity.click("Fordeler")
        assertTrue(waitFor { activity.shows("Legg ut tre annonser") && activity.shows("2 av 3") && activity.shows("0 av 1") })
        assertTrue(activity.shows("Din statistikk") && activity.shows("Visninger") && activity.shows("57"))
        assertTrue(activity.shows("Populært nå") && activity.shows("Sofa, 3-seter i grått stoff") && activity.shows("Slik tar du gode bilder"))
        activity.click("Legg ut tre annonser")
        assertTrue(waitFor { activity.shows("Slik gjør du") && activity.shows("Steg 3") })

        app.open("https://www.marketplace.example/recommerce/rewards/challenge/ad-bump")
        assertTrue(waitFor { activity.shows("Selg en ting") && activity.shows("Marker en annonse som solgt") && !activity.shows("Steg 3") })
        app.open("https://www.marketplace.example/recommerce/rewards")
        assertTrue(waitFor { activity.shows("Din statistikk") })
    }
}
