package no.fenrivex.favorites.ui

import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Tracking data handed along when an item is added to or removed from favorites. Callers name the
 * vertical vertical, pulseVertical or pageType; all three set the same value.
 */
class FavoritesTrackingParams(
    vertical: PulseVertical? = null,
    pulseVertical: PulseVertical? = null,
    pageType: PulseVertical? = null,
) {
    var vertical: PulseVertical? = vertical ?: pulseVertical ?: pageType

    val pageType: PulseVertical?
        get() = vertical
}
