package com.oblera.nmp.foundation.itempage

import com.oblera.nmp.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 5.4: a home's link opens the real-estate item page, filled from the held ad. A class of its own: after another
 * app in the same test JVM, the page's composables stayed empty here.
 */
@RunWith(RobolectricTestRunner::class)
class RealEstateItemPageTest : AppTest() {

    @Test
    fun aHomeOpensTheRealEstatePageWithItsKeyInfoAndViewing() {
        val activity = launch("https://www.marketplace.example/5001").get()
        val texts = listOf("Lys 3-roms leilighet på Grünerløkka", "Prisantydning", "Selveier", "72 m²", "20. desember")
        assertTrue(waitFor(20) { texts.all { activity.shows(it) } })
    }
}
