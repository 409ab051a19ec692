package com.oblera.nmp

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.core.view.iterator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference
import no.fenrivex.android.util.crashes.AssertUtils

fun NavigationBarView.setupWithCustomNavController(
    navController: NavController,
    trackOnClickEvent: (String) -> Unit,
) {
    setupWithNavController(
        this,
        navController,
        trackOnClickEvent,
    )
}

/**
 * setupWithNavController for [NavigationBarView] that also tracks
 * the title of each selected menu item.
 */
fun setupWithNavController(
    navigationBarView: NavigationBarView,
    navController: NavController,
    trackOnClickEvent: (String) -> Unit,
) {
    // Tracking runs before navigation, so it fires even when navigation fails.
    navigationBarView.setOnItemSelectedListener { item ->
        trackOnClickEvent(item.title.toString())

        onNavDestinationSelected(item, navController)
    }
    // Held weakly so the controller's listener does not keep the view alive. The listener removes
    // itself on the first change after the view is collected.
    val weakReference = WeakReference(navigationBarView)
    navController.addOnDestinationChangedListener(
        object : NavController.OnDestinationChangedListener {
            @SuppressLint("RestrictedApi")
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?,
            ) {
                val view = weakReference.get()
                if (view == null) {
                    navController.removeOnDestinationChangedListener(this)
                    return
                }
                // Search for the MenuItem whose id matches the NavDestination that was just selected
                val menu = view.menu
                // Copied to a list because it is scanned again for each back stack entry.
                val menuDestinations: List<MenuItem> = menu.iterator().asSequence().toList()
                for (item in menuDestinations) {
                    if (matchDestination(destination, item.itemId)) {
                        item.isChecked = true
                        return
                    }
                }

                // Now go through the current back stack, newest first, and see if it shares
                // a common parent with any bottom tab destination:
                navController.currentBackStack.value.reversed().asSequence()
                    .map { entry -> entry.destination }
                    .forEach { backStackDestination ->
                        for (item in menuDestinations) {
                            if (matchDestination(backStackDestination, item.itemId)) {
                                item.isChecked = true
                                return
                            }
                        }
                    }

                // Reached only when neither the destination nor any back stack entry maps to a
                // tab. It is reported rather than thrown, and the checked item stays unchanged.
                AssertUtils.sendException(
                    IllegalStateException("Navigation destination ${destination.label} is not part of the navigation graph"),
                )
            }
        },
    )
}

/**
 * True when destId is the destination itself or any graph that encloses it.
 */
fun matchDestination(destination: NavDestination, @IdRes destId: Int): Boolean =
    destination.hierarchy.any { it.id == destId }

/**
 * Navigates to the destination of the selected menu item.
 * Always returns false, so the item is not marked as selected by the click itself.
 */
fun onNavDestinationSelected(
    item: MenuItem,
    navController: NavController,
): Boolean {
    val builder = NavOptions.Builder()
        .setLaunchSingleTop(true)
        .setRestoreState(true)
    // Only items without the secondary category pop back to the graph's start destination.
    // Secondary items are pushed on top of the current back stack.
    if (item.order and Menu.CATEGORY_SECONDARY == 0) {
        // Passing false keeps the start destination on the stack. Passing true saves the popped
        // entries' state, so setRestoreState can bring a tab's stack back later.
        builder.setPopUpTo(
            navController.graph.findStartDestination().id,
            false,
            true,
        )
    }
    val options: NavOptions = builder.build()
    return try {
        navController.navigate(item.itemId, null, options)
        false
    } catch (e: IllegalArgumentException) {
        // By returning false here, we signal implicitly that the BNV item cannot be selected
        // since there is no corresponding global or nested destination for that menu item.
        false
    }
}
