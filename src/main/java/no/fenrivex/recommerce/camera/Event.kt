package no.fenrivex.recommerce.camera

import no.fenrivex.android.domain.AdInType

/**
 * Navigation asked for by the camera view model.
 */
sealed interface Event

/**
 * Leaves the camera without photos, to the photo upload screen.
 */
data class Skip(
    val adId: Long,
    val adType: AdInType,
) : Event

/**
 * Opens the app's system settings, so a denied permission can be granted.
 */
data object Settings : Event
