/*
 * The exits the camera screen can ask for; only Confirm carries the photo Uris.
 */
package no.fenrivex.camera.model

import android.net.Uri

sealed interface NavigationEvent {
    data object Cancel : NavigationEvent
    data class Confirm(val uris: List<Uri>) : NavigationEvent
    data object Settings : NavigationEvent
}
