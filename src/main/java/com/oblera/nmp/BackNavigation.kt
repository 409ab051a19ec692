package com.oblera.nmp

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination

/**
 * Back on the first screen of a bottom bar tab other than the front page goes to the front page
 * tab instead of leaving the app. Returns whether back was handled here; otherwise the activity
 * goes back as usual (the top fragment first, then the back stack).
 *
 * In the master/details layout a tab's first screen shows its list and details side by side, so
 * the same rule applies there.
 */
internal fun handleOnBackPressed(
    backPressedCallback: OnBackPressedDispatcherOwner,
    navController: NavController,
    useMasterDetails: Boolean,
): Boolean {
    val currentDestination = navController.currentDestination ?: return false
    val tabGraph = currentDestination.parent ?: return false
    val rootGraph: NavGraph = navController.graph
    val isTabRoot = tabGraph.parent == rootGraph && tabGraph.startDestinationId == currentDestination.id
    if (!isTabRoot || tabGraph.id == R.id.frontpage_graph) return false

    navController.navigate(
        R.id.frontpage_graph,
        null,
        androidx.navigation.navOptions {
            restoreState = true
            popUpTo(rootGraph.findStartDestination().id) {
                saveState = true
            }
        },
    )
    return true
}
