package com.oblera.nmp

import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theAppStartsOnTheFrontPage() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        val navController = host.navController
        assertEquals(R.id.frontpage_graph, navController.graph.startDestinationId)
        assertTrue(navController.currentDestination?.parent?.id == R.id.frontpage_graph)
    }
}
