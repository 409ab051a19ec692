/*
 * Bundles a map coordinate, two optional address lines and a showHome flag into one value.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng

/**
 * Compose may skip recomposing readers when an equal instance is passed again.
 */
@Immutable
data class OverviewLocation(
    val position: LatLng,
    val streetAddress: String?,
    val postalCodeAndPlace: String?,
    val showHome: Boolean
)
