package no.fenrivex.android.util

import android.Manifest

/**
 * File-private alias for the fine location permission string, visible only in this file.
 */
private const val PERMISSION_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
