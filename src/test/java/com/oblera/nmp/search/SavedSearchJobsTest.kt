package com.oblera.nmp.search

import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.SwitchCompat
import backend.Backend
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A logged-in user saves the search of a result page (the stand-in holds it), then sets its alerts and shares it from the list (one login: a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
class SavedSearchJobsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun saveTheSearchOfAResultPage() {
        val app = loggedIn()
        val activity = app.get()
        val kari = { Backend.state.list("savedSearches").filter { it.path("userId").asText() == "1001" } }
        val before = kari().size
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/bap/common/search.html?q=sykkel"))
            .setClassName(activity, NmpActivity::class.java.name))
        assertTrue(waitFor { activity.shows("Sykkel, Trek FX 3") })
        activity.click("Lagre søk")
        assertTrue(waitFor { activity.shows("Pushvarsler") })
        activity.click("Lagre")
        assertTrue(waitFor { activity.shows("Søket er lagret") })
        assertEquals(before + 1, kari().size)
        assertEquals("sykkel", kari().last().path("filters").path("q").path(0).asText())
        // my page counts it with the held one
        activity.click("Min side")
        assertTrue(waitFor { activity.shows("2 lagrede søk") })

        // From the list, its settings sheet turns on e-mail alerts and shares it
        val saved = kari().last()
        activity.click("Lagrede søk")
        assertTrue(waitFor { activity.drawn().shows(saved.path("name").asText()) })
        activity.click("Endre navn", 0)
        assertTrue(waitFor { activity.shows("Del søket") })
        activity.views().filterIsInstance<SwitchCompat>().toList()[1].performClick()
        assertTrue(waitFor { "EMAIL" in kari().last().path("notifications").map { it.asText() } })
        activity.click("Del søket")
        val shared = shadowOf(activity.application).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/search/savedsearch?alertId=${saved.path("id").asText()}"))
    }
}
