package com.oblera.nmp.adinput

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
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
import java.net.HttpURLConnection
import java.net.URL

/**
 * A logged-in user posts a Torget ad with the paid product; the payment methods of the held order show,
 * the card payment opens the provider's page in the web view, which sends the user back to the app; the payment
 * stand-in leaves the order unpaid, so the processing screen says the payment is being handled. Once the order is
 * paid (the test's own call), refreshing goes on to the receipt of the published ad.
 */
@RunWith(RobolectricTestRunner::class)
class AdPaymentTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** What the provider's page in [webView] does: it sends the browser on to the link it returns to. */
    private fun pay(webView: WebView) {
        val page = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val back = android.net.Uri.parse(page.getHeaderField("Location"))
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = back
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    @Test
    fun aPaidProductIsPaidByCard() {
        val app = loggedIn()
        val activity = app.get()
        activity.click("Ny annonse")
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Torget") })
        activity.click("Torget")
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Hopp over") })
        activity.click("Hopp over")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Fyll ut Overskrift") })
        activity.field("Overskrift").setText("Lampe i messing")
        activity.field("Pris").setText("350")
        assertTrue(waitFor { activity.laidOut().shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Fortsett")
        assertTrue(activity.texts().toString(), waitFor { activity.laidOut().shows("Mer synlig") })
        // The user swipes to the paid product and takes it.
        activity.views().filterIsInstance<androidx.viewpager.widget.ViewPager>().first().currentItem = 1
        assertTrue(waitFor { activity.shows("Velg Mer synlig") })
        activity.click("Velg Mer synlig")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Gå til betaling") })
        activity.click("Gå til betaling")
        // The payment methods of the held order; Vipps, not installed here, says so.
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Velg betalingsmåte") && activity.shows("Vipps er ikke installert") })
        val order = Backend.state.list("adOrders").last() as com.fasterxml.jackson.databind.node.ObjectNode
        assertEquals(false, order.path("paid").asBoolean())
        activity.views().filterIsInstance<Button>().first { it.text == "Betalingskort" && it.hasOnClickListeners() }.performClick()
        // The card payment: the web view signs in (the device's web view follows the session page), then shows the
        // provider's page, which sends the user back to the app.
        val web = { url: String -> activity.views().filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl?.contains(url) == true } }
        assertTrue(waitFor { web("/signin/session?code=") != null })
        val session = URL(shadowOf(web("/signin/session?code=")!!).lastLoadedUrl).openConnection() as HttpURLConnection
        session.instanceFollowRedirects = false
        @Suppress("DEPRECATION")
        web("/signin/session?code=")!!.let { view -> repeat(2) { shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, session.getHeaderField("Location")) } }
        assertTrue(waitFor { web("/pay/") != null })
        pay(web("/pay/")!!)
        val back = generateSequence { shadowOf(activity.application).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        app.newIntent(back)
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Betalingen behandles") })
        // Paid meanwhile: refreshing finds the payment done, and the receipt shows the published ad.
        order.put("paid", true)
        activity.click("Oppdater")
        assertTrue(activity.texts().toString(), waitFor { activity.shows("Annonsen er publisert") && activity.shows("Mer synlig") })
        assertEquals("active", Backend.state.find("ads", "id", order.path("adId").asText())?.path("status")?.asText())
    }
}
