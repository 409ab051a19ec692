package com.oblera.nmp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * A hybrid screen (here the item page's report form, the one a user reaches) loads the stand-in's web page
 * for its link; the page's JSON-RPC calls reach NMPHybridHandler and are answered, and its links are routed in the app:
 * another hybrid page of the web host's into a hybrid screen, an ad's into its item page.
 */
@RunWith(RobolectricTestRunner::class)
class HybridTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aHybridPageLoadsItsLinkAndItsCallsAndLinksReachTheApp() {
        val app = loggedIn()
        val activity = app.get()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/5001")).setClassName(activity.packageName, NmpActivity::class.java.name))
        assertTrue(waitFor(20) { activity.shows("Rapporter annonsen") })
        activity.click("Rapporter annonsen")
        assertTrue(waitFor { activity.views().filterIsInstance<WebView>().any { it.isShown } })
        val page = shadowOf(activity.views().filterIsInstance<WebView>().first { it.isShown })
        assertEquals(System.getProperty("nmp.backend") + "report/ad/5001?_sp_pass_consent=true", page.lastLoadedUrl)

        // what the page's script sends through the bridge: a method with no receiver is answered with JSON-RPC's error
        val bridge = page.getJavascriptInterface("NativeBridgeAndroid")
        bridge.javaClass.getMethod("send", String::class.java).invoke(bridge, """{"jsonrpc":"2.0","method":"share","id":"7"}""")
        idle(1)
        assertTrue(page.lastEvaluatedJavascript.contains(""""error":{"code":-32601,"message":"Method not found: share"},"id":"7""""))

        // a link the user taps in the page to a page of the app's web host that has no screen in the app and supports
        // the hybrid view (a realtor's profile): it opens in a hybrid screen
        val realtor = System.getProperty("nmp.backend") + "realtor/91234567"
        page.webViewClient.shouldOverrideUrlLoading(null, request(realtor))
        assertTrue(waitFor(20) { activity.views().filterIsInstance<WebView>().any { it.isShown && shadowOf(it).lastLoadedUrl.startsWith(realtor) } })

        // a link the user taps in the page: an ad's link opens its item page in the app
        page.webViewClient.shouldOverrideUrlLoading(null, request("https://www.marketplace.example/3001"))
        assertTrue(waitFor(20) { activity.shows("Sykkel, Trek FX 3") })
    }
}

/** A hybrid screen's page the user has browsed keeps its history when the activity is recreated (a class of its own: one login a JVM). */
@RunWith(RobolectricTestRunner::class)
class HybridRecreatedTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aHybridScreenKeepsItsPageHistoryWhenRecreated() {
        val app = loggedIn()
        val activity = app.get()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/5001")).setClassName(activity.packageName, NmpActivity::class.java.name))
        assertTrue(waitFor(20) { activity.shows("Rapporter annonsen") })
        activity.click("Rapporter annonsen")
        assertTrue(waitFor { activity.views().filterIsInstance<WebView>().any { it.isShown } })
        // the report form's link to the realtor's profile opens it in a hybrid screen
        val realtor = System.getProperty("nmp.backend") + "realtor/91234567"
        shadowOf(activity.views().filterIsInstance<WebView>().first { it.isShown }).webViewClient.shouldOverrideUrlLoading(null, request(realtor))
        val profile = { on: Activity -> on.views().filterIsInstance<WebView>().firstOrNull { it.isShown && shadowOf(it).lastLoadedUrl?.startsWith(realtor) == true } }
        assertTrue(waitFor(20) { profile(activity) != null })
        // what the engine records as the user browses the page: the page, then its script's step to the agency's ads
        // (history.pushState, which asks the web view's client nothing; the page's links all leave this web view)
        val page = shadowOf(profile(activity)!!)
        val first = page.lastLoadedUrl
        page.pushEntryToHistory(first)
        page.pushEntryToHistory("$realtor/annonser")

        // the activity recreated as on rotation; frames run as recreate() asks for them (see ThemeSettingTest)
        ShadowChoreographer.setPaused(false)
        activity.recreate()
        idle(1)
        ShadowChoreographer.setPaused(true)
        val recreated = app.get()
        assertNotSame(activity, recreated)
        assertTrue(waitFor(20) { profile(recreated) != null })
        val history = profile(recreated)!!.copyBackForwardList()
        assertEquals(listOf(first, "$realtor/annonser"), (0 until history.size).map { history.getItemAtIndex(it).url })
        assertEquals(1, history.currentIndex)
    }
}

private fun request(link: String) = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(link)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
