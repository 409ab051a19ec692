package com.oblera.nmp.foundation.itempage

import android.net.Uri
import com.oblera.nmp.AppTest
import com.oblera.nmp.realestate.itempage.overview.ui.isSameDomain
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.objectpage.gallery.ObjectPageGalleryElementView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A home's image opens its overview, whose tabs are its pictures, its floor plans (the held ad's images the
 * stand-in classes as floor plans) and its map, with the filters of the points of interest held near it; so does the
 * gallery's floor-plan button; back from it, the page draws its images and the loan calculator's price again.
 */
@RunWith(RobolectricTestRunner::class)
class RealEstateOverviewTest : AppTest() {

    @Test
    fun aHomesImageOpensItsOverviewWithFloorPlanAndMapTabs() {
        val activity = launch("https://www.marketplace.example/5001").get()
        assertTrue(waitFor(20) { activity.shows("Se meglerprofilen") })
        idle(5)
        activity.click("Bilde fra annonsen")
        assertTrue(waitFor { listOf("Bilder", "Plantegning", "Kart").all { activity.shows(it) } })
        assertFalse(activity.shows("Transport"))
        activity.click("Kart")
        assertTrue(waitFor { activity.shows("Transport") && activity.shows("Skole") })
        // the gallery's floor-plan button opens the overview too
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { !activity.shows("Kart") })
        // back on the page, its gallery's images (now from memory) and the loan calculator's price are drawn again
        val images = { activity.views().filterIsInstance<FinnImageView>().filter { it.isShown && it.parent is ObjectPageGalleryElementView }.toList() }
        assertTrue(waitFor { images().isNotEmpty() && images().all { it.drawable != null } && activity.shows("Lånebeløp 4\u00a0632\u00a0500\u00a0kr") })
        activity.click("Plantegning")
        assertTrue(waitFor { activity.shows("Kart") })
    }

    /** The overview's video follows a link of its own site, also one on an address, and no other. */
    @Test
    fun theVideoFollowsLinksOfItsOwnSiteAlsoOnAnAddress() {
        assertTrue(isSameDomain(Uri.parse("http://10.0.2.2:8080/video"), Uri.parse("http://10.0.2.2:8080/video/2")))
        assertFalse(isSameDomain(Uri.parse("http://10.0.2.2:8080/video"), Uri.parse("http://10.0.2.3/")))
        assertTrue(isSameDomain(Uri.parse("https://video.example.no/a"), Uri.parse("https://www.example.no/b")))
    }
}
