package com.oblera.nmp

import android.os.Looper
import android.graphics.drawable.InsetDrawable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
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
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The bottom bar's five tabs each open their graph, the front page's scrolls to the top when tapped again; the
 * unread count, a pushed price change's dot and the avatar of a logged-in user show on it; its tooltip shows once.
 * The first-run chain asks a logged-in user for the notification permission, once.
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
        // the front page's tab, tapped again, scrolls its list back to the top
        assertTrue(waitFor { activity.grid()?.config?.get(SemanticsActions.ScrollToIndex)?.action?.invoke(6) == true })
        idle(1)
        assertTrue(activity.grid()!!.config[SemanticsProperties.VerticalScrollAxisRange].value() > 0f)
        activity.click("Forsiden")
        assertTrue(waitFor { activity.grid()!!.config[SemanticsProperties.VerticalScrollAxisRange].value() == 0f })
    }

    private fun android.app.Activity.grid(): SemanticsNode? = views().filterIsInstance<ViewRootForTest>().filter { it.view.isShown }
        .onEach { it.measureAndLayoutForTest() }.flatMap { generateSequence(listOf(it.semanticsOwner.rootSemanticsNode)) { nodes -> nodes.flatMap { n -> n.children }.ifEmpty { null } }.flatten() }
        .firstOrNull { it.config.contains(SemanticsActions.ScrollToIndex) }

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
        // a price change pushed for the user puts a dot on the notifications tab; opening the tab clears it
        org.robolectric.Robolectric.buildService(no.fenrivex.android.notifications.fcm.FCMMessagingService::class.java).create().get().onMessageReceived(
            com.google.firebase.messaging.RemoteMessage.Builder("sender@fcm.googleapis.com")
                .setData(mapOf("type" to "PRICE_CHANGE", "userId" to "1001", "title" to "Lavere pris", "body" to "Nå 150 000 kr", "referenceId" to "ref-1", "trackingId" to "trk-1", "adId" to "4001")).build()
        )
        assertTrue(waitFor { bar.getBadge(R.id.notification_center_graph)?.let { it.isVisible && !it.hasNumber() } == true })
        app.get().click("Varslinger")
        assertTrue(waitFor { bar.getBadge(R.id.notification_center_graph) == null })
        // The first-run chain asks a logged-in user for the notification permission
        assertTrue(waitFor { org.robolectric.Shadows.shadowOf(app.get()).lastRequestedPermission?.requestedPermissions?.contains(android.Manifest.permission.POST_NOTIFICATIONS) == true })
        // the user answers; the next start asks no more
        app.get().onRequestPermissionsResult(66, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        var next = launch()
        idle(3)
        assertNull(org.robolectric.Shadows.shadowOf(next.get()).lastRequestedPermission)
        // the tooltips show once: a favourite saved on an item page points at my page when its snackbar closes; on the next
        // start another one shows none
        app.pause().stop().destroy()
        mapOf("3001" to true, "3003" to false).forEach { (ad, first) ->
            next.pause().stop().destroy()
            next = launch("https://www.marketplace.example/$ad")
            val page = next.get()
            assertTrue(waitFor(20) { page.shows("Favoritt") })
            page.click("Favoritt")
            assertTrue(waitFor { page.shows("Lag ny liste") && page.shows("Favoritter") })
            page.click("Favoritter")
            assertTrue(waitFor { page.shows("Lagret i Favoritter") && !page.shows("Favorittene dine finner du på Min side") })
            repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } // the snackbar's long duration
            assertEquals(first, waitFor(1) { page.shows("Favorittene dine finner du på Min side") })
        }
    }
}
