package com.oblera.nmp.foundation.itempage

import android.content.Intent
import android.net.Uri
import backend.Backend
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5.3's TJM banner: a buyer asks the seller of a private car for a purchase contract from its item page; the stand-in holds it. */
@RunWith(RobolectricTestRunner::class)
class MobilityTjmTest : AppTest() {

    @Test
    fun aBuyerAsksForAPurchaseContractFromTheCarsBanner() {
        val app = loggedIn()
        val activity = app.get()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/4001")).setClassName(activity.packageName, NmpActivity::class.java.name))
        assertTrue(waitFor(20) { activity.shows("Trygg bilhandel") && activity.shows("Be om kjøpekontrakt") })
        activity.click("Be om kjøpekontrakt")
        assertTrue(waitFor { Backend.state.list("tjmRequests").any { it.path("adId").asText() == "4001" && it.path("userId").asText() == "1001" } })
    }
}
