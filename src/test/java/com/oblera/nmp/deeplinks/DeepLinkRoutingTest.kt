package com.oblera.nmp.deeplinks

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.useCurrentKoinInCompose
import no.fenrivex.android.navigation.getNavigator
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 2.0, 2.x (D.1 #3, #17), 3.6: web links on the accepted hosts open their screens; others go to the browser. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRoutingTest {

    @Before
    fun setUp() {
        useCurrentKoinInCompose()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun view(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .setClassName("com.oblera.nmp", NmpActivity::class.java.name)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(url: String): NmpActivity =
        Robolectric.buildActivity(NmpActivity::class.java, view(url)).setup().get().also { idle() }

    private val NmpActivity.navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController

    private fun NmpActivity.current() = navController.currentDestination?.id

    private fun NmpActivity.id(name: String) = resources.getIdentifier(name, "id", packageName)

    @Test
    fun linksOpenTheirDestinations() {
        launch("https://m.marketplace.example/notifications").let { assertEquals(it.id("notification_center"), it.current()) }
    }

    @Test
    fun anUnhandledLinkGoesToTheBrowserAndTheActivityFinishes() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https") })
        }
        val activity = launch("https://www.marketplace.example/zzz-no-such-page")
        assertEquals(Uri.parse("https://www.marketplace.example/zzz-no-such-page"), shadowOf(activity).nextStartedActivity.data)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anInAppLinkOpensItsScreen() {
        val activity = launch("https://www.marketplace.example/")
        assertTrue(activity.getNavigator().withUri(activity, Uri.parse("https://www.marketplace.example/notifications"), true))
        idle()
        assertEquals(activity.id("notification_center"), activity.current())
    }
}
