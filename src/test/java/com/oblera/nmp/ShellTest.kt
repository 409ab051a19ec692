package com.oblera.nmp

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.getTabId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 1.3: the bottom bar's five tabs each open their graph. */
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
}
