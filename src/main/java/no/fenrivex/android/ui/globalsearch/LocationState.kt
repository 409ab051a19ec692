package no.fenrivex.android.ui.globalsearch

import android.location.Location
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * What the search knows about the user's position; snapshot state, so the screen follows changes.
 */
class LocationState {
    var gpsOn: Boolean by mutableStateOf(false)
    var hasLocationPermission: Boolean by mutableStateOf(false)
    var lastKnownLocation: Location? by mutableStateOf(null)

    fun isGpsOn(): Boolean = gpsOn
}
