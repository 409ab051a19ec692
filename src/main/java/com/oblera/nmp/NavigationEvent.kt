package com.oblera.nmp

import android.net.Uri

import androidx.navigation.NavDirections

/**
 * What a navigation destination resolves to: a deep link matched against the graph, or a direction
 * (an action id with arguments) from the current destination.
 */
sealed class NavigationEvent {
    data class Deeplink(val url: Uri) : NavigationEvent()

    data class Direction(val direction: NavDirections) : NavigationEvent()
}
