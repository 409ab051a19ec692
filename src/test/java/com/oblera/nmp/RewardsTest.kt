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
 * For the logged-in user (one login a JVM): the rewards centre from my page and from its
 * link, with the challenges' progress counted from the user's held ads, a challenge's details from its card and link,
 * and the ad bump reward from its app link.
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

        // The ad bump reward's link, as a push hands it to the activity.
        val bump = launch("app://growth/ad-bump?targetUrl=https%3A%2F%2Fwww.marketplace.example%2Frecommerce%2Frewards%2Fchallenge%2Fad-bump").get()
        assertTrue(waitFor { bump.shows("Selg en ting") && bump.shows("Et gratis løft av en annonse") })
    }
}
