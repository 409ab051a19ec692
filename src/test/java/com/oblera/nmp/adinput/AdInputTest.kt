package com.oblera.nmp.adinput

import backend.Backend
import com.oblera.nmp.AccountRedirectActivity
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Jobs 7.1 to 7.16 and 20.1: a logged-in user makes an ad from the new-ad tab. */
@RunWith(RobolectricTestRunner::class)
class AdInputTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The user logs in from the new-ad tab's own login button. */
    private fun ActivityController<NmpActivity>.logInFromNewAd(email: String, password: String) {
        val activity = get()
        activity.click("Ny annonse")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Logg inn") })
        activity.click("Logg inn")
        Robolectric.buildActivity(AccountRedirectActivity::class.java, signIn(loginPage(), email, password)).setup()
        val back = generateSequence { shadowOf(activity.application).nextStartedActivity }
        assertTrue(waitFor { back.firstOrNull { it.component?.className == NmpActivity::class.java.name }?.let { newIntent(it) } != null })
    }

    @Test
    fun aUserPostsAnAd() {
        val app = launch()
        val activity = app.get()
        app.logInFromNewAd("kari@example.no", "hemmelig1")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Torget") })
        activity.click("Torget")
        idle(3)
        println("TEXTS " + activity.texts())
    }
}
