/*
 * Tests how NmpActivity treats a VIEW launch intent whose link it does not open itself. Each test
 * registers a browser activity with Robolectric's package manager, starts the activity with the
 * link, lets the main looper run, and then reads from the activity's shadow what it started next.
 * The map host is expected to be forwarded while the app stays open. A foreign domain is expected
 * to leave the front page graph current, be forwarded, and finish the activity. Koin is prepared
 * before each test and stopped after it, so every launch builds its dependencies afresh.
 */
package com.oblera.nmp.deeplinks

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.useCurrentKoinInCompose
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launch intent's dispatch in NmpActivity. */
@RunWith(RobolectricTestRunner::class)
class ArgumentParserTest {

    @Before
    fun setUp() {
        useCurrentKoinInCompose()
    }

    @After
    fun tearDown() {
        // Koin's global context can be started only once, so it must be stopped before the next
        // test's activity starts it again.
        stopKoin()
    }

    private fun launch(intent: Intent): NmpActivity {
        // Makes the intent explicit for NmpActivity while keeping its action and data, which the
        // activity then dispatches.
        intent.setClassName("com.oblera.nmp", NmpActivity::class.java.name)
        val activity = Robolectric.buildActivity(NmpActivity::class.java, intent).setup().get()
        // Runs the work that setup posted, such as navigation or forwarding, before any assertion
        // reads the result.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Returns the id of the nested graph that holds the current destination, or null when nothing
     * is shown yet.
     */
    private fun NmpActivity.currentGraph() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment)
            .navController.currentDestination?.parent?.id

    private fun installBrowser() {
        val packageManager = shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // Without an activity that accepts http and https VIEW intents, a forwarded link would not
        // resolve outside the app.
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(
            browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https") },
        )
    }

    @Test
    fun theMapHostIsForwardedToTheBrowserAndTheAppStaysOpen() {
        installBrowser()
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://kart.marketplace.example/?q=x")))
        // Pops the first intent the activity started; it is null if nothing was started.
        val forwarded = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, forwarded.action)
        assertEquals("kart.marketplace.example", forwarded.data?.host)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aLinkOnAForeignDomainIsNotRoutedButForwardedAndTheActivityFinishes() {
        installBrowser()
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://marketplace.example.org/notifications")))
        // The foreign link is not routed, so the start destination's graph stays current.
        assertEquals(R.id.frontpage_graph, activity.currentGraph())
        assertEquals("marketplace.example.org", shadowOf(activity).nextStartedActivity.data?.host)
        assertTrue(activity.isFinishing)
    }
}
