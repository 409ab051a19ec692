/*
 * Turns a stored favorite, either an ad or a hotel, into the view model that the favorites list
 * shows. The mapper branches on the item data type to pick the title, status, type, schema and
 * image. It then adds sort labels: a distance label when the favorite carries a distance, and a
 * last-updated label when sorting by that.
 */
package no.fenrivex.android.favorites.models

import android.content.Context
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.SortBy
import no.fenrivex.android.favorites.misc.adIsDeleted
import no.fenrivex.android.favorites.misc.adIsNotAvailable
import no.fenrivex.android.favorites.misc.createFavoriteDescription
import no.fenrivex.android.favorites.misc.getLatLon
import no.fenrivex.android.favorites.misc.getRibbonStyle
import no.fenrivex.android.favorites.misc.getStatusText
import no.fenrivex.android.favorites.setLastUpdatedSortLabel
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.favorites.data.AdFavoriteItemData
import no.fenrivex.favorites.data.FavoriteItem
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.HotelItemData
import no.fenrivex.favorites.data.extensions.getLocationString
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

fun favoriteItemDataToViewModel(
    item: FavoriteItem,
    context: Context,
    sortBy: SortBy?
): FavoriteItemViewModel {
    val itemData = item.itemData
    val description = itemData.createFavoriteDescription(context)
    val imageUrl = createImageUrl(item)
    val location = itemData.getLocationString()
    // Deleted ads and ads that are not available get fixed resource titles, checked in that order.
    // Otherwise the ad title or the hotel name is used, which is null for a hotel with no hotel
    // data.
    val title = when {
        itemData.adIsDeleted() -> context.getString(R.string.favorites_deleted_add_title)
        itemData.adIsNotAvailable() -> context.getString(R.string.favorites_not_available_title)
        else -> when (itemData) {
            is AdFavoriteItemData -> itemData.title
            is HotelItemData -> itemData.hotelData?.name
        }
    }
    // Only ads get a status, and it counts as disposed whenever disposedText is present.
    val status = when (itemData) {
        is AdFavoriteItemData -> Status(itemData.getStatusText(context), itemData.getRibbonStyle(), itemData.disposedText != null, itemData.status)
        is HotelItemData -> null
    }
    val type = when (itemData) {
        is AdFavoriteItemData -> FavoriteItemType.AD
        is HotelItemData -> FavoriteItemType.HOTEL
    }
    val schema = when (itemData) {
        is AdFavoriteItemData -> itemData.schema
        is HotelItemData -> null
        else -> null
    }
    // Declared var because the last-updated step below replaces the whole model.
    var model = FavoriteItemViewModel(
        id = itemData.itemId,
        lastUpdated = (itemData as? AdFavoriteItemData)?.lastUpdated,
        created = item.created,
        title = title,
        location = location,
        coordinates = itemData.getLatLon(),
        getTypeName = (itemData as? AdFavoriteItemData)?.adTypeDescription,
        status = status,
        imageUrl = imageUrl,
        comment = item.comment,
        favoriteDescription = description,
        favoriteItemType = type,
        schema = schema,
    )
    if (item.distance != null) {
        val distance = item.distance
        // The distance is converted to a float and formatted as a short distance string for the
        // sort label.
        model.sortLabel = NumberUtils.getDistanceShortString(context, distance?.toFloat() ?: 0.0f)
    }
    if (sortBy === SortBy.LAST_UPDATED) {
        // Runs after the distance step, and its result is cast back to the item model type.
        model = model.setLastUpdatedSortLabel(context) as FavoriteItemViewModel
    }
    return model
}

/**
 * Returns null when the ad or hotel has no main image or the image is empty. Otherwise it resolves
 * the image through UrlResolver with the WIDTH option at 80 by 80.
 */
private fun createImageUrl(item: FavoriteItem): String? {
    val itemData = item.itemData
    val mainImage = when (itemData) {
        is AdFavoriteItemData -> itemData.mainImage
        is HotelItemData -> itemData.hotelData?.let { hotelData -> hotelData.imageUrl }
    }
    var imageUrl: String? = null
    if (mainImage.isNotNullOrEmpty()) {
        imageUrl = UrlResolver(mainImage, UrlResolver.AddUrlDim.WIDTH)
            .resolveUrl(80, 80)
    }
    return imageUrl
}
