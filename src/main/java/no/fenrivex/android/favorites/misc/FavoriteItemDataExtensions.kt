/*
 * Derives display state for a favorite from its data: deletion and availability flags, a map
 * position, and for ads the ribbon style and status text. Each public function branches on the two
 * FavoriteItemData subtypes, and hotels never count as deleted or unavailable. The ribbon style
 * and the status text both give disposedText priority over the status fields.
 */
package no.fenrivex.android.favorites.misc

import android.content.Context
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.models.LatLon
import no.fenrivex.favorites.data.AdFavoriteItemData
import no.fenrivex.favorites.data.FavoriteItemData
import no.fenrivex.favorites.data.FavoriteStatus
import no.fenrivex.favorites.data.HotelItemData
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.status.RibbonStyle

internal fun FavoriteItemData.adIsDeleted(): Boolean {
    return when (this) {
        is AdFavoriteItemData -> status == FavoriteStatus.DELETED
        is HotelItemData -> false
    }
}

internal fun FavoriteItemData.adIsNotAvailable(): Boolean {
    // True only when both texts are null; in that case getStatusText falls back to the
    // not-available string.
    return when (this) {
        is AdFavoriteItemData -> statusText == null && disposedText == null
        is HotelItemData -> false
    }
}

internal fun FavoriteItemData.getLatLon(): LatLon? {
    return when (this) {
        is AdFavoriteItemData -> getLatLon()
        is HotelItemData ->  getLatLon()
    }
}

private fun AdFavoriteItemData.getLatLon(): LatLon? {
    val latitude = location?.lat
    val longitude = location?.lon
    return if (latitude != null && longitude != null) {
        LatLon(latitude.toDouble(), longitude.toDouble())
    } else {
        return null
    }
}

private fun HotelItemData.getLatLon(): LatLon? {
    val latitude = hotelData?.latitude
    val longitude = hotelData?.longitude
    return if (latitude != null && longitude != null) {
        LatLon(latitude,longitude)
    } else {
        return null
    }
}

internal fun AdFavoriteItemData.getRibbonStyle(): RibbonStyle {
    return if (disposedText.isNotNullOrEmpty()) {
        RibbonStyle.WARNING
    } else {
        when (status) {
            FavoriteStatus.DEACTIVATED -> RibbonStyle.DISABLED
            FavoriteStatus.DELETED -> RibbonStyle.WARNING
            else -> RibbonStyle.DEFAULT
        }
    }
}

internal fun AdFavoriteItemData.getStatusText(context: Context): String =
        disposedText ?: statusText ?: context.getString(R.string.favorites_not_available_status)
