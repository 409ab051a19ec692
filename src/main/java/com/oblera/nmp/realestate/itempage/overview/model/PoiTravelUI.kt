/*
 * Carries a travel duration, a distance and a route as a list of LatLng points; any of them may be
 * null.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import kotlinx.collections.immutable.ImmutableList

/**
 * Marks instances as unchanging for Compose, so it can skip recomposition when the values are
 * equal.
 */
@Immutable
data class PoiTravelUI(
    val duration: Int?,
    val distance: Int?,
    val path: ImmutableList<LatLng>?
) {
    /**
     * The empty companion gives extension members, such as optics, a PoiTravelUI.Companion
     * receiver to attach to.
     */
    companion object
}
