/*
 * Logs each destination change of the activity's NavController at info level, with the destination
 * label and a breadcrumb trail built from the current back stack. As a lifecycle observer, it adds
 * its one listener in onCreate and removes that same listener in onDestroy.
 */
package com.oblera.nmp.navigation

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.oblera.nmp.NmpNavigator
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.navigation.getNavigator
import org.koin.core.component.KoinComponent

class NavigationLogger : DefaultLifecycleObserver, KoinComponent {

    /**
     * Kept in a field so that onDestroy removes the exact listener instance that onCreate added.
     */
    private val destinationChangedListener = NavController.OnDestinationChangedListener { navController, navDestination, _ ->
        val label: CharSequence? = navDestination.label
        // NavGraph entries are skipped, and each destination keeps only the second '/'-separated
        // part of its display name, so "app:id/home" gives "home".
        val breadcrumbs = navController.breadcrumbs()
        NmpLog.i(this, "Navigating to $label ($breadcrumbs)")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The owner must be an Activity whose navigator is an NmpNavigator, or these casts throw.
        val activity = owner as Activity
        val navigator = activity.getNavigator() as NmpNavigator

        navigator.getNavController(activity).addOnDestinationChangedListener(destinationChangedListener)
    }

    /**
     * The breadcrumbs path of the current NavController that is shown to the developers of which screen graph the user is navigating within.
     * User DOES NOT see this
     */
    @SuppressLint("RestrictedApi")
    private fun NavController.breadcrumbs(): String =
        currentBackStack.value
            .map { it.destination }
            .filter { it !is NavGraph }
            .joinToString(" > ") { it.displayName.split('/')[1] }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        val activity = owner as Activity
        val navigator = activity.getNavigator() as NmpNavigator
        navigator.getNavController(activity).removeOnDestinationChangedListener(destinationChangedListener)
    }
}
