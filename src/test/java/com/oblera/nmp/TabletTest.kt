package com.oblera.nmp

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On a tablet an item opened from results shows beside them, and the make-offer pages keep to a column in the middle. */
@RunWith(RobolectricTestRunner::class)
class TabletTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATabletAnItemOpenedFromResultsShowsBesideThem() {
        val activity = launch("https://www.marketplace.example/bap/common/search.html?q=sykkel").get()
        assertTrue(waitFor { activity.shows("Sykkel, Trek FX 3") })
        // a result's card takes one tap per half second of the device's clock, which on this host starts with the app
        idle(1)
        activity.click("Sykkel, Trek FX 3")
        assertTrue(waitFor(20) { activity.shows("Lite brukt hybridsykkel") })
        val list = activity.findViewById<android.view.View>(R.id.activity_object_list)
        val item = activity.findViewById<android.view.View>(R.id.result_frame)
        assertTrue(list.isShown && activity.shows("Barnesykkel 16 tommer"))
        assertTrue(item.left >= list.right)
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATabletTheMakeOfferPagesKeepToTheMiddle() {
        val app = loggedIn()
        val activity = app.get()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/recommerce/forsale/item/3001")).setClass(activity, NmpActivity::class.java))
        assertTrue(waitFor(20) { activity.shows("Gi bud") })
        activity.click("Gi bud")
        assertTrue(waitFor { activity.shows("Ditt bud") })
        // the pages' close button ends their top bar, at most 300dp right of the window's middle
        val closes = activity.nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("close") }.toList()
        val middle = activity.window.decorView.width / 2f
        assertTrue(closes.isNotEmpty() && closes.all { it.boundsInWindow.right <= middle + 300 * activity.resources.displayMetrics.density + 1 })
    }
}
