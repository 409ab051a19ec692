package com.oblera.nmp.search

import android.content.Intent
import android.net.Uri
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

/** Job 4.9: a logged-in user saves the search of a result page; the stand-in holds it (one login: a JVM of its own). */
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
    }
}
