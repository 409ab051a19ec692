package com.oblera.nmp.search

import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Jobs 4.1-4.8: searches and their result pages, from a link or the tab they live in, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun recommerceSearchFromALink() {
        val activity = launch("https://www.marketplace.example/bap/common/search.html?q=sykkel").get()
        assertTrue(waitFor { activity.shows("Sykkel, Trek FX 3") })
        println("TEXTS: " + activity.texts())
        assertTrue(activity.shows("Barnesykkel 16 tommer"))
        assertFalse(activity.shows("Sofa, 3-seter"))
    }
}
