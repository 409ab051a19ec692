/*
 * Builds NmpActivity directly with Robolectric, without AppTest's launch, and reads the nav host
 * fragment's NavController after each step. Each step idles the main looper so that the posted
 * navigation has finished before currentDestination is read. Destination ids are looked up by name
 * through resources.getIdentifier.
 */
package com.oblera.nmp

import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.getNavigator
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The front page's screens open through the app's Navigator, and the bottom bar switches tabs. */
@RunWith(RobolectricTestRunner::class)
class FrontPageRoutesTest {

    @Before
    fun setUp() {
        // Runs before any test touches the lazy activity below, so it always comes before the
        // activity is built.
        useCurrentKoinInCompose()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Built on first use and then idled, so the activity starts inside the test after setUp.
     */
    private val activity by lazy {
        Robolectric.buildActivity(NmpActivity::class.java).setup().get().also { idle() }
    }

    private val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * getIdentifier returns 0 for a name with no id, which would make the comparison with a real
     * destination fail.
     */
    private fun id(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

    /**
     * Returns null when the controller has no current destination.
     */
    private fun open(screen: NavigationDestination): Int? {
        activity.getNavigator().set(activity, screen)
        idle()
        return navController.currentDestination?.id
    }

    @Test
    fun frontPageScreensOpenTheirDestinations() {
        assertEquals(id("globalSearch"), open(GlobalScreens.GlobalSearch()))
        assertEquals(id("category_explorer"), open(GlobalScreens.CategoriesExplorer))
        assertEquals(id("frontpage"), open(GlobalScreens.FrontpageDefault))
    }

    @Test
    fun bottomBarSwitchesTabAndReselectReturnsToTheTabStart() {
        val bottomBar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomBar.selectedItemId = R.id.messaging_graph
        idle()
        // On the messaging tab, the current destination lies inside messaging_graph, so the check
        // compares its parent's id.
        assertEquals(R.id.messaging_graph, navController.currentDestination?.parent?.id)

        bottomBar.selectedItemId = R.id.frontpage_graph
        idle()
        open(GlobalScreens.GlobalSearch())
        // Reselecting the front page tab after opening the search returns to the tab's start, the
        // "frontpage" destination.
        bottomBar.selectedItemId = R.id.frontpage_graph
        idle()
        assertEquals(id("frontpage"), navController.currentDestination?.id)
    }
}
