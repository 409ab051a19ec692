package no.fenrivex.android.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * File-private alias for the fine location permission string, visible only in this file.
 */
private const val PERMISSION_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION

/**
 * The device's location, asking for the location permission where allowed.
 */
interface LocationProvider {
    /**
     * Calls back with the last known location, or null when there is none or it may not be read.
     * With requestPermission, the user is asked for the permission (and to turn location on)
     * when needed.
     */
    fun getLocation(requestPermission: Boolean = true, callback: (Location?) -> Unit)

    /**
     * Drops a pending callback.
     */
    fun clear()
}

object LocationUtil {
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, PERMISSION_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Whether location services are turned on.
     */
    @JvmStatic
    fun gpsIsOn(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }
}
