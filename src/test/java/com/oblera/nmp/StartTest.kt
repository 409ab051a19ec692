package com.oblera.nmp

import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.foundation.shared.utils.SplashScreenShownStateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The launcher opens the front page; its first frame waits until the market grid from the stand-in is held.
 * Consent, the part that runs here: on start the app syncs the consent categories' purpose ids from the stand-in (the
 * consent platform's library is a plain stand-in that shows no message).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theAppStartsOnTheFrontPage() {
        val activity = launch().get()
        assertTrue(waitFor { !GlobalContext.get().get<SplashScreenShownStateHolder>().isShown.value })
        // the first frame drawn already has the held markets' grid
        assertTrue(waitFor(1) { activity.shows("Torget") && activity.shows("Eiendom") })

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        val navController = host.navController
        assertEquals(R.id.frontpage_graph, navController.graph.startDestinationId)
        assertTrue(navController.currentDestination?.parent?.id == R.id.frontpage_graph)

        val consents = activity.getSharedPreferences("consent_preferences", android.content.Context.MODE_PRIVATE)
        assertTrue(waitFor { consents.getString("category_ids", null)?.contains(""""ADVERTISING":["66cf12ad29dfcd06379b922d"]""") == true })
    }
}
