package com.oblera.nmp

import android.os.Looper
import android.graphics.drawable.InsetDrawable
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.getTabId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 1.3: the bottom bar's five tabs each open their graph; the unread count and the avatar of a logged-in user show on it.
 * Job 1.9: on a tablet an item opened from results shows beside them.
 */
@RunWith(RobolectricTestRunner::class)
class ShellTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theTabsOpenTheirGraphs() {
        val activity = launch().get()
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        mapOf(
            "Ny annonse" to TabKey.NEWAD, "Varslinger" to TabKey.NOTIFICATIONS, "Meldinger" to TabKey.MESSAGES,
            "Min side" to TabKey.MYPAGE, "Forsiden" to TabKey.HOME,
        ).forEach { (label, tab) ->
            activity.click(label)
            idle(1)
            assertEquals(label, tab.getTabId(), generateSequence(navController.currentDestination) { it.parent }.last { it.parent != null }.id)
        }
    }

    @Test
    fun theUnreadCountAndTheAvatarOfALoggedInUserShowOnTheBar() {
        val app = launch()
        val bar = app.get().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertNull(bar.getBadge(R.id.messaging_graph))
        check(app.logIn("kari@example.no", "hemmelig1", "Kari Nordmann"))
        // the sign-in page in the browser covered the app; it resumes on the redirect
        app.pause().resume()
        // Kari's unseen messages in the stand-in's conversations
        assertTrue(waitFor { bar.getBadge(R.id.messaging_graph)?.number == 3 })
        assertTrue(waitFor { bar.menu.findItem(R.id.mypage_graph).icon is InsetDrawable })
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATabletAnItemOpenedFromResultsShowsBesideThem() {
        val activity = launch("https://www.marketplace.example/bap/common/search.html?q=sykkel").get()
        assertTrue(waitFor { activity.shows("Sykkel, Trek FX 3") })
        activity.click("Sykkel, Trek FX 3")
        assertTrue(waitFor(20) { activity.shows("Lite brukt hybridsykkel") })
        val list = activity.findViewById<android.view.View>(R.id.activity_object_list)
        val item = activity.findViewById<android.view.View>(R.id.result_frame)
        assertTrue(list.isShown && activity.shows("Barnesykkel 16 tommer"))
        assertTrue(item.left >= list.right)
    }
}
