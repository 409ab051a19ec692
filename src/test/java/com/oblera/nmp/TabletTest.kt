package com.oblera.nmp

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On a tablet an item opened from results shows beside them. */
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
}
