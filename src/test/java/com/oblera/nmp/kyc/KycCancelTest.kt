package com.oblera.nmp.kyc

import android.content.Intent
import android.net.Uri
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The KYC payout onboarding opened from a link is cancelled (its own class: a second test in KycTest's JVM sees no dialog). */
@RunWith(RobolectricTestRunner::class)
class KycCancelTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aSellerCancelsTheOnboardingOpenedFromALinkAndLandsOnTheFrontPage() {
        // A link from outside comes in a task of its own: the navigation starts the activity again with the front page beneath.
        ShadowChoreographer.setPaused(true)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("app://kyc/step_one?nextDestinationDeepLink=" + Uri.encode("app://mypage")))
            .setClassName("com.oblera.nmp", NmpActivity::class.java.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val first = Robolectric.buildActivity(NmpActivity::class.java, link).setup().get()
        val activity = Robolectric.buildActivity(NmpActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        assertTrue(waitFor { activity.shows("To korte steg") })
        activity.click("Avbryt")
        assertTrue(waitFor { activity.shows("Avbryte bekreftelsen?") })
        activity.click("Fortsett")
        assertTrue(waitFor { !activity.shows("Avbryte bekreftelsen?") && activity.shows("To korte steg") })
        activity.click("Avbryt")
        activity.click("Avbryt")
        assertTrue(waitFor { activity.shows("Populære annonser") && !activity.shows("To korte steg") })
    }
}
