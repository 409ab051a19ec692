package com.oblera.nmp.search

import android.content.Intent
import android.net.Uri
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import no.fenrivex.android.Feature
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The semantic search, from its link once the app holds the server's toggles, answers a typed question from the stand-in's ads (a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
class SemanticSearchTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val web = "https://www.marketplace.example"

    @Test
    fun semanticSearchFromItsLinkAndANewQuestion() {
        val app = launch()
        val activity = app.get()
        // the link is the app's once it holds the server's toggles
        assertTrue(waitFor { Feature.RECOMMERCE_DISCOVERY_EXPLORE_DEEPLINK.isSupported() })
        idle(2)
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("$web/recommerce/explore?q=sykkel%20til%20barn")).setClassName(activity, NmpActivity::class.java.name))
        assertTrue(waitFor { activity.shows("Barnesykkel 16 tommer") && activity.shows("3 treff") })
        activity.click("sykkel til barn")
        assertTrue(waitFor { activity.shows("Slik fungerer det") })
        activity.type("sykkel til barn", "hjelm")
        idle(1)
        activity.pressImeAction()
        assertTrue(waitFor { activity.shows("Sykkelhjelm, str. M") && activity.shows("1 treff") })
    }
}
