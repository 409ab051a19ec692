package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.AppTest
import com.oblera.nmp.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** D.1 #10 logged in (a class of its own: only the first login of a test JVM completes). */
@RunWith(RobolectricTestRunner::class)
class DeepLinkLoginTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The seller's delivery link opens their ad's shipping page on my page's stack; another's ad gives its error. */
    @Test
    fun theDeliveryPageOfTheSellersAd() {
        val app = loggedIn()
        val activity = app.get()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/recommerce/delivery/3002")))
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        assertTrue(waitFor { activity.shows("Levering av Sofa, 3-seter i grått stoff") })
        assertTrue(nav.currentBackStack.value.map { activity.resources.getResourceEntryName(it.destination.id) }
            .containsAll(listOf("mypage_graph", "my_page", "legacyMyAds", "legacyAdManagement", "recommerceShipping")))

        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/recommerce/delivery/3001")))
        assertTrue(waitFor { activity.shows("Vi klarte ikke å hente fraktalternativene") })
    }
}
