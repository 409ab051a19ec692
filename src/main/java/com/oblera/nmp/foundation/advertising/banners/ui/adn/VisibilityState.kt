package com.oblera.nmp.foundation.advertising.banners.ui.adn

/**
 * Tracks whether the visible and viewable events have already fired
 */
internal data class VisibilityState(
    var hasVisibleFired: Boolean = false,
    var hasViewableFired: Boolean = false
)
