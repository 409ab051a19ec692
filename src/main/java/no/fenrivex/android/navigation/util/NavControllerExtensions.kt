/*
 * Extension helpers for NavController that find a nested graph by item id and check whether a
 * destination is anywhere on the back stack.
 */
package no.fenrivex.android.navigation.util

import android.annotation.SuppressLint
import androidx.navigation.NavController
import androidx.navigation.NavGraph

fun NavController.findNavGraphForItem(itemId: Int): NavGraph? {
    return graph.findNode(itemId) as? NavGraph
}

@SuppressLint("RestrictedApi")
fun NavController.contains(destinationId: Int): Boolean {
    // Scans the whole back stack, not only the current destination.
    return currentBackStack.value.any { it.destination.id == destinationId }
}
