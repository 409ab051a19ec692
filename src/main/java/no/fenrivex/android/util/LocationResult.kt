/*
 * The outcome of a location lookup: either a Location or an error message with an optional cause.
 */
package no.fenrivex.android.util

import android.location.Location

sealed class LocationResult {
    data class Success(val location: Location) : LocationResult()

    data class Error(val message: String, val cause: Throwable? = null) : LocationResult()
}
